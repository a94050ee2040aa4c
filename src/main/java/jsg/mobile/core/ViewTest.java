/*
 * Activity whose content view is one FormItemSingleLineText, with its title, info and value text
 * set to fixed strings, each passed with a numeric first argument.
 */
package jsg.mobile.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jsg.mobile.core.ui.views.form.FormItemSingleLineText;

public class ViewTest extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FormItemSingleLineText item = new FormItemSingleLineText(this);
        item.setTitle(780, "Hola");
        item.setInfo(799378, "Info");
        item.setText(818563084, "Value");
        setContentView(item);
    }
}
