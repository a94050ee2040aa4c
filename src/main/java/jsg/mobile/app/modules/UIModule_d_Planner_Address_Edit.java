/*
 * Edits one address passed in through the ADDRESS property. Once the views are bound, the captions
 * get style 13 and all edit fields get style 12. applyProperties then copies each address value
 * into its edit field. It also attaches one focus listener per field that writes the field's text
 * back to the address under a fixed field key. Changes are stored field by field as focus leaves
 * each box, not through a separate save step. Any exception raised while reading the property or
 * querying orders goes to ExceptionHandler.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.views.TitleView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;

public class UIModule_d_Planner_Address_Edit extends UIModule
{
	/**
	 * Caption views beside the edit fields; in this module they are only styled, never filled or
	 * read.
	 */
	protected TextView tv_Title,
	tv_Name_1,
	tv_Name_2,
	tv_Street,
	tv_Zip,
	tv_City,
	tv_City_Quarter,
	tv_Country,
	tv_Email;
	
	/**
	 * One edit field per address value; the three te_Note_Phone fields hold the values from
	 * getPhoneNote1 to getPhoneNote3.
	 */
	protected EditText te_Note_Phone_1,
	te_Note_Phone_2,
	te_Note_Phone_3,
	te_Title,
	te_Name_1,
	te_Name_2,
	te_Street,
	te_Zip,
	te_City,
	te_City_Quarter,
	te_Country,
	te_Email,
	te_Phone_1,
	te_Phone_2,
	te_Phone_3;

	@Override
	protected View init_Content(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.uim_d_planner_address_edit, null);
	}

	@Override
	protected void init_Views(View view)
	{
		tv_Title = castView(R.id.uim_d_planner_address_edit_tv_title);
		tv_Name_1 = castView(R.id.uim_d_planner_address_edit_tv_name_1);
		tv_Name_2 = castView(R.id.uim_d_planner_address_edit_tv_name_2);
		tv_Street = castView(R.id.uim_d_planner_address_edit_tv_street);
		tv_Zip = castView(R.id.uim_d_planner_address_edit_tv_zip);
		tv_City = castView(R.id.uim_d_planner_address_edit_tv_city);
		tv_City_Quarter = castView(R.id.uim_d_planner_address_edit_tv_city_quarter);
		tv_Country = castView(R.id.uim_d_planner_address_edit_tv_country);
		tv_Email = castView(R.id.uim_d_planner_address_edit_tv_email);
		
		// The phone note edit fields are bound to the ids ending in tv_phone_1 to tv_phone_3,
		// while the phone numbers themselves use the te_phone ids further down.
		te_Note_Phone_1 = castView(R.id.uim_d_planner_address_edit_tv_phone_1);
		te_Note_Phone_2 = castView(R.id.uim_d_planner_address_edit_tv_phone_2);
		te_Note_Phone_3 = castView(R.id.uim_d_planner_address_edit_tv_phone_3);
		
		te_Title = castView(R.id.uim_d_planner_address_edit_te_title);
		te_Name_1 = castView(R.id.uim_d_planner_address_edit_te_name_1);
		te_Name_2 = castView(R.id.uim_d_planner_address_edit_te_name_2);
		te_Street = castView(R.id.uim_d_planner_address_edit_te_street);
		te_Zip = castView(R.id.uim_d_planner_address_edit_te_zip);
		te_City = castView(R.id.uim_d_planner_address_edit_te_city);
		te_City_Quarter = castView(R.id.uim_d_planner_address_edit_te_city_quarter);
		te_Country = castView(R.id.uim_d_planner_address_edit_te_country);
		te_Email = castView(R.id.uim_d_planner_address_edit_te_email);
		te_Phone_1 = castView(R.id.uim_d_planner_address_edit_te_phone_1);
		te_Phone_2 = castView(R.id.uim_d_planner_address_edit_te_phone_2);
		te_Phone_3 = castView(R.id.uim_d_planner_address_edit_te_phone_3);
		
		// A caption added to the layout and to this class must also be added to this list, or it
		// keeps its default look.
		for(TextView tv : Arrays.asList(
				tv_Title,
				tv_Name_1,
				tv_Name_2,
				tv_Street,
				tv_Zip,
				tv_City,
				tv_City_Quarter,
				tv_Country,
				tv_Email))
		{
			// Every caption gets the same style code, 13, and every edit field in the next loop
			// gets 12.
			TitleView.applyStyle(13, tv);
		}
		
		// All fifteen edit fields share style 12, including the three phone note fields.
		for(EditText te : Arrays.asList(
				te_Note_Phone_1,
				te_Note_Phone_2,
				te_Note_Phone_3,
				te_Title,
				te_Name_1,
				te_Name_2,
				te_Street,
				te_Zip,
				te_City,
				te_City_Quarter,
				te_Country,
				te_Email,
				te_Phone_1,
				te_Phone_2,
				te_Phone_3))
		{
			TitleView.applyStyle(12, te);
		}
	}

	@Override
	protected void applyProperties()
	{
		super.applyProperties();
		
		try
		{
			// The cast requires the ADDRESS property to hold an Address; any other type throws
			// ClassCastException, which the catch below passes to ExceptionHandler.
			Address chosenAddress = (Address) getProperty(AcxProperties.ADDRESS);
			
			Order sample = Reg.first(NWorkbench.getOrders(Property.createMap(AcxProperties.ADDRESS, chosenAddress), null));
			
			// Inside one block handed to UI.post, every field is filled first and the focus
			// listeners are attached after.
			UI.post(() -> {
				te_Note_Phone_1.setText(chosenAddress.getPhoneNote1());
				te_Note_Phone_2.setText(chosenAddress.getPhoneNote2());
				te_Note_Phone_3.setText(chosenAddress.getPhoneNote3());
				
				te_Title.setText(chosenAddress.getTitle());
				te_Name_1.setText(chosenAddress.getName1());
				te_Name_2.setText(chosenAddress.getName2());
				te_Street.setText(chosenAddress.getStreet());
				te_Zip.setText(chosenAddress.getZip());
				te_City.setText(chosenAddress.getCity());
				te_City_Quarter.setText(chosenAddress.getCityQuarter());
				te_Country.setText(chosenAddress.getCountry());
				te_Email.setText(chosenAddress.getEmail());
				
				te_Phone_1.setText(chosenAddress.getPhone1());
				te_Phone_2.setText(chosenAddress.getPhone2());
				te_Phone_3.setText(chosenAddress.getPhone3());
				
				
				// Each listener acts only when its field loses focus, and passes getText(), an
				// Editable rather than a String, to setField with that field's key. For example,
				// leaving te_Zip writes its text under PLZ, and leaving te_Phone_2 writes under
				// TELEFON2.
				te_Title.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("ANREDE", ((EditText)v).getText());});
				te_Name_1.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("NAME1", ((EditText)v).getText());});
				te_Name_2.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("NAME2", ((EditText)v).getText());});
				te_Street.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("STRASSE", ((EditText)v).getText());});
				te_Zip.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("PLZ", ((EditText)v).getText());});
				te_City.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("ORT", ((EditText)v).getText());});
				te_City_Quarter.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("ORTSTEIL", ((EditText)v).getText());});
				te_Country.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("LAND", ((EditText)v).getText());});
				te_Email.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("EMAIL", ((EditText)v).getText());});
				
				// Text typed into a field that never loses focus is not written to the address.
				te_Phone_1.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("TELEFON1", ((EditText)v).getText());});
				te_Phone_2.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("TELEFON2", ((EditText)v).getText());});
				te_Phone_3.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus) chosenAddress.setField("TELEFON3", ((EditText)v).getText());});

				// The note fields follow the same rule and write under the BEMERKUNGTELEFON keys,
				// numbered to match te_Phone_1 to te_Phone_3.
				te_Note_Phone_1.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus)chosenAddress.setField("BEMERKUNGTELEFON1", ((EditText)v).getText());});
				te_Note_Phone_2.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus)chosenAddress.setField("BEMERKUNGTELEFON2", ((EditText)v).getText());});
				te_Note_Phone_3.setOnFocusChangeListener((v, hasFocus) -> {if(!hasFocus)chosenAddress.setField("BEMERKUNGTELEFON3", ((EditText)v).getText());});
			});
		}
		catch(Exception x)
		{
			ExceptionHandler.handle(x);
		}
	}
	
	@Override
	public String getDefaultToolbarTitle()
	{
		return null;
	}
}
