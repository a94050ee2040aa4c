/*
 * A card that prepares no data and hides itself on every modify_Card pass. It also holds private
 * test entry points. Each open method switches the controller, in the normal step type, to one of
 * the test UI modes. showPasswordDialog chains a password dialog into a form selection with three
 * sample fields. testDialog puts a single button into a given AlertDialog.
 */
package jsg.mobile.app.modules.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import jsg.mobile.R;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adaptation.UI_Integrated_Card;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.adapter.Frm;
import jsg.mobile.core.ui.views.InfoItem;

public class Card_Tests extends UI_Integrated_Card
  {

  public Card_Tests(Context context)
    {
    super(context);
    }

  public Card_Tests(Context context, AttributeSet attrs)
    {
    super(context, attrs);
    }

  public Card_Tests(Context context, AttributeSet attrs, int defStyle)
    {
    super(context, attrs, defStyle);
    }

  @Override
  protected void prepare_Card()
    {
    }

  @Override
  protected void modify_Card()
    {
    // The card is hidden on every pass, whatever state came before.
    setVisibility(View.GONE);
    }

  private void openTestSearchList(View view)
    {
    getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.TEST_SEARCHLIST));
    }

//-----------------------------------------------------------------------------------------------------------------------------

  private static void showPasswordDialog(View view)
    {
    // The callback receives whether the dialog was confirmed, along with the entered password.
    // Only a confirmation goes on to the form selection, which shows one page with a header item
    // and three fields.
    Dlg.password("Huhu", "PRO", "NEG", (confirmed, password) -> {
      if (confirmed)
        Dlg.select(new BasicViewAdapter().addList(
            Frm.makePage(
                InfoItem.create(R.drawable.ex_form_large, 16790528, "Pretitle", "Title"), Frm.makeForm(

                Frm.makeSingleLineText("Huhu 1", R.layout.vw_form_item_01, txt ->
                {
                // Makes the text field required and gives it the pattern [0-9]+ before it is
                // returned to the form.
                txt.setRequired(true, "[0-9]+");
                txt.setTitle(68, "New Title");

                // Each field configurer hands back the field it was given. The date configurer
                // returns its argument unchanged.
                return txt;
                }),

                Frm.makeCheckbox("Huhu 2", R.layout.vw_form_item_02, ckb -> ckb.setInfo("Infotext")),

                Frm.makeDate("Huhu 3", R.layout.vw_form_item_03, date -> date)

            ))));
      }
    );
    }

//-----------------------------------------------------------------------------------------------------------------------------

  private void openTestPrinting(View view)
    {
    getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.TEST_PRINTING));
    }

  private void openTestHtml(View view)
    {
    getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.TEST_HTML));
    }

  @SuppressWarnings("unused")
  private void openTestAsyncViews(View view)
    {
    getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.TEST_ASYNCVIEWS));
    }

  private void openTestCamera(View view)
    {
    getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.TEST_CAMERA));
    }

  public void testDialog(AlertDialog ad)
    {
    // The button is built on the application instance and then becomes the dialog's content view
    // through setView.
    Button view = new Button(App.getInstance());

    view.setText("HUHU");

    ad.setView(view);
    }
  }
