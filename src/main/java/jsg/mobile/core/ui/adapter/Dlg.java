package jsg.mobile.core.ui.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import java.util.Stack;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.BarcodeScannerDialog;
import jsg.mobile.core.ui.graphics.ImageEdit;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearAdapterView;
import jsg.mobile.core.ui.views.LinearView;
import jsg.mobile.core.ui.views.edit.EditBool;
import jsg.mobile.core.ui.views.edit.EditPassword;

/**
 * This class is used to show different kind of dialogs
 */
public final class Dlg
{
// Inner classes ==================================================================================
  /**
   * Represents a dialog through the task will be done
   *
   */
  public static interface ResultAction
  {
    /**
     * Complete method of {@link Dlg#submit(String, String, String, ResultAction)}
     *
     * @param pblnInputSubmit
     *          <b>True</b> if the submit button was pressed otherwise <b>False</b>
     */
    public void onResult(boolean pblnInputSubmit);
  }

  /**
   * Callback of {@link Dlg#password(String, String, String, ResultActionWithInput)}
   *
   * @see {@link ResultActionWithInput#onResult(boolean, Object)}
   */
  public static interface ResultActionWithInput
  {
    /**
     * Complete method of {@link Dlg#password(String, String, String, ResultActionWithInput)}
     *
     * @param pblnInputSubmit
     *          <b>True</b> if the submit button was pressed otherwise <b>False</b>
     * @param psInputData
     *          The data typed in
     */
    public void onResult(boolean pblnInputSubmit, Object psInputData);
  }

  /**
   * Callback for check; the check dialog calls it with no values, so pValues is always empty
   * there.
   */
  public static interface ResultActionWithSet
  {
    public void onResult(boolean pblnAccepted, Object... pValues);
  }

  /**
   * Callback of {@link Dlg#startProgress(String, String, String, ResultActionWithProgressbar)}
   */
  public static interface ResultActionWithProgressbar
  {
    /**
     * Complete method of {@link Dlg#startProgress(String, String, String, String, ResultActionWithProgressbar)}
     *
     * @param pblnInputSubmit
     *          <b>True</b> if the submit button was pressed otherwise <b>False</b>
     * @param pProgressDialog
     *          The ProgressDialog object of the previously open dialog
     */
    public void onResult(boolean pblnInputSubmit, ProgressDialog pProgressDialog);
  }

  public interface DialogBuilder
  {
    public void build(AlertDialog pDialog);
  }

  /**
   * Represents the callback to call when a picture is done with processing
   */
  public interface OnPictureComplete
  {
    /**
     * @param pBitmap
     *          The Bitmap object of the processed image
     */
    public void onComplete(Bitmap pBitmap);
  }

  /**
   * Represents the action to perform on a dialog close
   */
  public interface OnCloseDialog
  {
    /**
     * @param pDialog
     *          The Dialog which is closed
     */
    public void onClose(Dialog pDialog);
  }


// Local properties ===============================================================================
  protected static Stack<AlertDialog> History = new Stack<>();


// Local static methods ===========================================================================
  public static void closeLastOpenedDialog()
  {
    if (!History.empty())
    {
      final AlertDialog alertDialog = History.pop();
      // Cancels only if still showing; the entry is popped either way, so an already closed dialog
      // is dropped silently.
      if (alertDialog.isShowing())
      {
        alertDialog.cancel();
      }
    }
  }

  /**
   * The single text becomes the message, not the title; with no callback the dialog gets no
   * buttons at all.
   */
  public static void info(String psTitle)
  {
    submit(null, psTitle, null, null, null);
  }

  /**
   * Simple alert message
   *
   * @param psTitle
   *          The title of the alert message
   * @param psMessage
   *          The content of the alert message
   */
  public static void info(String psTitle, String psMessage)
  {
    submit(psTitle, psMessage, null, null, null);
  }

  /**
   * User submit without a message
   *
   * @param psTitle
   *          The title of the alert message
   * @param psTextSubmitButton
   *          The text of the submit button
   * @param psTextCancelButton
   *          The text of the cancel button or <b>null</b> if no button for canceling is needed
   * @param cb
   *          The callback which will be completed after submitting
   */
  public static void submit(String psTitle, String psTextSubmitButton, String psTextCancelButton, ResultAction cb)
  {
    submit(psTitle, null, psTextSubmitButton, psTextCancelButton, cb);
  }

  /**
   * User submit with two buttons
   *
   * @param psTitle
   *          The title of the alert message
   * @param psMessage
   *          The content of the alert message
   * @param psTextSubmitButton
   *          The text of the submit button
   * @param psTextCancelButton
   *          The text of the cancel button or <b>null</b> if no button for canceling is needed
   * @param cb
   *          The callback which will be completed after submitting
   */
  public static void submit(String psTitle, String psMessage, String psTextSubmitButton, String psTextCancelButton, final ResultAction cb)
  {
    final AlertDialog alertDialog = new AlertDialog.Builder(App.getInstance()).create();

    alertDialog.setTitle(psTitle);
    if (psMessage != null)
    {
      alertDialog.setMessage(psMessage);
    }
    // The button listeners call cb without a null check, so a button text together with a null cb
    // throws on click.
    if (psTextSubmitButton != null)
    {
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, psTextSubmitButton, (dialog, which) -> {
        cb.onResult(true);
      });
    }
    if (psTextCancelButton != null)
    {
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, psTextCancelButton, (dialog, which) -> {
        cb.onResult(false);
      });
    }
    // With no button texts, an OK button is added only when a callback exists.
    if (psTextSubmitButton == null && psTextCancelButton == null && cb != null)
    {
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, App.getInstance().getString(android.R.string.ok), (dialog, which) -> {
        cb.onResult(true);
      });
    }
    alertDialog.show();
  }

  /**
   * Dialog to enter some text
   *
   * @param psTitle
   *          The title of the alert message
   * @param psTextSubmitButton
   *          The text of the submit button
   * @param psTextCancelButton
   *          The text of the cancel button or <b>null</b> if no button for canceling is needed
   * @param cb
   *          The callback which will be completed after submitting
   */
  public static void password(String psTitle, String psTextSubmitButton, String psTextCancelButton, ResultActionWithInput cb)
  {
    password(psTitle, null, psTextSubmitButton, psTextCancelButton, cb);
  }

  /**
   * Dialog to enter some text
   *
   * @param psTitle
   *          The title of the alert message
   * @param psMessage
   *          The content of the alert message
   * @param psTextSubmitButton
   *          The text of the submit button
   * @param psTextCancelButton
   *          The text of the cancel button or <b>null</b> if no button for canceling is needed
   * @param cb
   *          The callback which will be completed after submitting
   */
  public static void password(String psTitle, String psMessage, String psTextSubmitButton, String psTextCancelButton, final ResultActionWithInput cb)
  {
    final AlertDialog alertDialog = new AlertDialog.Builder(App.getInstance()).create();

    alertDialog.setTitle(psTitle);

    // Built on the application instance, the same context used for the dialog itself.
    final EditPassword editInput = new EditPassword(App.getInstance());
    editInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ex_log_in_small, 0, 0, 0);
    if (psMessage != null)
    {
      alertDialog.setMessage(psMessage);
    }
    if (psTextSubmitButton != null)
    {
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, psTextSubmitButton, (dialog, which) -> {
        // getText returns the editable text, not a String; the callback receives it as an Object.
        cb.onResult(true, editInput.getText());
      });
    }
    if (psTextCancelButton != null)
    {
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, psTextCancelButton, (dialog, which) -> {
        cb.onResult(false, editInput.getText());
      });
    }
    if (psTextSubmitButton == null && psTextCancelButton == null && cb != null)
    {
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, App.getInstance().getString(android.R.string.ok), (dialog, which) -> {
        cb.onResult(true, editInput.getText());
      });
    }
    // The field fills the dialog width; the side spacing is applied through setView.
    editInput.setMasked(true).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    alertDialog.setView(editInput, App.getDimenAsInt(R.dimen.spacing_large), 0, App.getDimenAsInt(R.dimen.spacing_large), 0);
    alertDialog.show();
  }

  /**
   * Shows a horizontal progress bar as ProgressDialog object
   *
   * @param psTitle
   *          The title of the ProgressDialog
   * @param psTextSubmitButton
   *          The text of the submit button
   * @param psTextCancelButton
   *          The text of the cancel button or <b>null</b> if no button for canceling is needed
   * @param cb
   *          The callback which will be completed after submitting
   * @see {@link ResultActionWithProgressbar#onResult(boolean, ProgressDialog)}
   */
  public static void startProgress(String psTitle, String psTextSubmitButton, String psTextCancelButton, ResultActionWithProgressbar cb)
  {
    startProgress(psTitle, null, psTextSubmitButton, psTextCancelButton, cb);
  }

  /**
   * Shows a horizontal progress bar as ProgressDialog object
   *
   * @param psTitle
   *          The title of the ProgressDialog
   * @param psMessage
   *          The content of the info message
   * @param psTextSubmitButton
   *          The text of the submit button
   * @param psTextCancelButton
   *          The text of the cancel button or <b>null</b> if no button for canceling is needed
   * @param cb
   *          The callback which will be completed after submitting
   * @see {@link ResultActionWithProgressbar#onResult}
   */
  public static void startProgress(String psTitle, String psMessage, String psTextSubmitButton, String psTextCancelButton, final ResultActionWithProgressbar cb)
  {
    final ProgressDialog progressDialog = new ProgressDialog(App.getInstance());

    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setTitle(psTitle);
    if (psMessage != null)
    {
      progressDialog.setMessage(psMessage);
    }
    if (psTextSubmitButton != null)
    {
      // Placeholder listener; it is replaced once the dialog is shown.
      progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, psTextSubmitButton, (dialog, which) -> {
      });
    }
    if (psTextCancelButton != null)
    {
      progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, psTextCancelButton, (dialog, which) -> {
        cb.onResult(false, progressDialog);
      });
    }
    if (psTextSubmitButton == null && psTextCancelButton == null && cb != null)
    {
      progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, App.getInstance().getString(android.R.string.ok), (dialog, which) -> {
        cb.onResult(true, progressDialog);
      });
    }
    // The submit button gets its own click listener so that pressing it does not dismiss the dialog
    progressDialog.setOnShowListener(dialog -> progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
      cb.onResult(true, progressDialog);
    }));
    progressDialog.show();
  }

  /**
   * Shows a simple Dialog with the given content
   *
   * @param pGrid
   *          An instance of {@link BaseAdapter}
   * @param pcb_ViewClicked
   *          The OnClickListener for selecting an item
   */
  public static void choice(BaseAdapter pGrid, DialogInterface.OnClickListener pcb_ViewClicked)
  {
    choice(null, pGrid, pcb_ViewClicked);
  }

  /**
   * Shows a simple Dialog with the given content
   *
   * @param psTitle
   *          The title of the dialog
   * @param pAdapter
   *          An instance of {@link BaseAdapter}
   * @param pcb_ViewClicked
   *          The OnClickListener for selecting an item
   */
  public static void choice(String psTitle, BaseAdapter pAdapter, DialogInterface.OnClickListener pcb_ViewClicked)
  {
    final AlertDialog.Builder Dialog = new AlertDialog.Builder(App.getInstance());

    if (psTitle != null)
    {
      Dialog.setTitle(psTitle);
    }
    Dialog.setAdapter(pAdapter, pcb_ViewClicked);
    // The dialog pushed here is the same instance that is shown, so
    // closeLastOpenedDialog can close the visible choice dialog.
    final AlertDialog alertDialog = Dialog.create();
    History.push(alertDialog);
    alertDialog.show();
  }

  /**
   * Shows a simple Dialog with the given content
   *
   * @param pAdapter
   *          An instance of {@link BaseAdapter}
   */
  public static void select(BaseAdapter pAdapter)
  {
    select(null, pAdapter);
  }

  /**
   * Shows a simple Dialog with the given content
   *
   * @param psTitle
   *          The title of the dialog
   * @param pAdapter
   *          An instance of {@link BaseAdapter}
   */
  public static void select(String psTitle, BaseAdapter pAdapter)
  {
    final int dpi3 = App.getDimenAsInt(R.dimen.spacing_small);
    final AlertDialog DlgSelect = new AlertDialog.Builder(App.getInstance()).create();
    final LinearView VSelect = new LinearView(App.getInstance());

    VSelect.setPadding(dpi3, dpi3, dpi3, dpi3);
    if (psTitle != null)
    {
      DlgSelect.setTitle(psTitle);
    }
    // Items are laid out in a LinearView with dividers between them, not in a ListView.
    DlgSelect.setView(VSelect.setAdapter(LinearAdapterView.Divider.MIDDLE, pAdapter));
    History.push(DlgSelect);
    DlgSelect.show();
  }

  /**
   * Shows a multiple Dialog with the given content
   *
   * @param psTitle
   *          The title of the dialog
   * @param psTextSubmitButton
   *          The text of the submit button
   * @param psTextNegativeButton
   *          The text of the negative button
   * @param cb
   *          The callback which will be completed after a button was pressed
   * @param pItem
   *          The items which get a checkbox each
   */
  public static void check(String psTitle, String psTextSubmitButton, String psTextNegativeButton, ResultActionWithSet cb, InfoItem... pItem)
  {
    final int dpi3 = App.getDimenAsInt(R.dimen.spacing_small);
    final AlertDialog alertDialog = new AlertDialog.Builder(App.getInstance()).create();
    final LinearView Dialog = new LinearView(App.getInstance());

    Dialog.setPadding(dpi3, dpi3, dpi3, dpi3);
    if (psTitle != null)
    {
      alertDialog.setTitle(psTitle);
    }
    if (psTextSubmitButton != null)
    {
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, psTextSubmitButton, (dialog, which) -> {
        cb.onResult(true);
      });
    }
    if (psTextNegativeButton != null)
    {
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, psTextNegativeButton, (dialog, which) -> {
        cb.onResult(false);
      });
    }
    // Each item's add-on area is cleared and replaced by a checkbox; checking writes the boolean
    // straight back into the item's data.
    for (InfoItem infoItem : pItem)
    {
      final EditBool editBool = new EditBool(App.getInstance());
      // The item's current data decides the starting state of the checkbox.
      editBool.setChecked(Str.toBln(infoItem.getData()));
      editBool.setOnCheckedChangeListener((buttonView, isChecked) -> infoItem.setData(isChecked));
      infoItem.getAddonLayout().removeAllViews();
      infoItem.getAddonLayout().addView(editBool);
    }

    // The items themselves are the rows; they keep the checkbox after the dialog closes.
    final BasicViewAdapter<InfoItem> adaptCombos = new BasicViewAdapter<>(pItem);

    alertDialog.setView(Dialog.setAdapter(LinearAdapterView.Divider.NONE, adaptCombos));
    History.push(alertDialog);
    alertDialog.show();
  }

  /**
   * Shows the given content in a simple Dialog
   *
   * @param pContent
   *          The object to show in the Dialog
   */
  public static void show(View pContent)
  {
    // By default closing the dialog triggers a UI refresh on the controller.
    show(pContent, (dialog) -> {
      App.getControler().setUIModeRefresh();
    });
  }

  /**
   * Shows the given content in a simple Dialog
   *
   * @param pContent
   *          The object to show in the Dialog
   * @param pcb_OnShowDialogReturn
   *          The callback which will be completed after closing
   */
  public static void show(View pContent, DialogInterface.OnDismissListener pcb_OnShowDialogReturn)
  {
    final AlertDialog Dialog = new AlertDialog.Builder(App.getInstance()).setView(pContent).create();
    
    History.push(Dialog);
    Dialog.setOnDismissListener(pcb_OnShowDialogReturn);
    Dialog.show();
  }

  /**
   * Shows the given content in a the full screen of the device
   *
   * @param pContent
   *          The object to show in the fullscreen
   */
  public static void showFullscreen(View pContent)
  {
    // Not recorded in History, so closeLastOpenedDialog never closes it.
    final Dialog Dialog = new Dialog(App.getInstance(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
    Dialog.setContentView(pContent);
    Dialog.show();
  }

  /**
   * Shows the given HTML content in a fullscreen dialog
   *
   * @param psContent
   *          The HTML content to show
   */
  public static void showHTMLContent(String psContent)
  {
    final WebView Content = new WebView(App.getInstance());
    Content.setWebViewClient(new WebViewClient());
    // A null base URL leaves relative links in the HTML with no origin to resolve against.
    Content.loadDataWithBaseURL(null, psContent, "text/html", "UTF-8", null);

    final FrameLayout Window = new FrameLayout(App.getInstance());
    final int dim4 = App.getDimenAsInt(R.dimen.spacing_medium);
    Window.setPadding(dim4, dim4, dim4, dim4);
    Window.setBackgroundResource(R.color.colorPrimaryBackground);
    Window.addView(Content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    showFullscreen(Window);
  }
  
  /**
   * Opens the given address in a custom tab, prefixed with "http://" if no scheme is given
   *
   * @param psContent
   *          The address to show in browser
   */
  public static void showWebPage(String psContent)
  {
    String sContent = psContent;
    if (!sContent.startsWith("http://") && !sContent.startsWith("https://"))
    {
      sContent = Str.combine("http://", sContent);
    }

    final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    builder.setToolbarColor(App.getInstance().getResources().getColor(R.color.colorPrimary));
    builder.setShowTitle(true);
    final CustomTabsIntent customTabsIntent = builder.build();

    customTabsIntent.launchUrl(App.getInstance(), Uri.parse(sContent));
  }
  
  /**
   * Opens the given address in a custom tab
   *
   * @param pContent
   *          The address to show in browser
   */
  public static void showWebPage(Uri pContent)
  {
    final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    builder.setToolbarColor(App.getInstance().getResources().getColor(R.color.colorPrimary));
    builder.setShowTitle(false);
    final CustomTabsIntent customTabsIntent = builder.build();

    customTabsIntent.launchUrl(App.getInstance(), pContent);
  }

  /**
   * Shows a dialog with the customized {@link ImageEdit} View
   *
   * @param pBitmap
   *          The Bitmap object which will be edited
   * @param pcb_DeleteImage
   *          The callback for deleting the image
   * @param pcb_SaveImage
   *          The callback for saving the image
   */
  public static void showPictureEditing(Bitmap pBitmap, ImageEdit.OnDeleteImage pcb_DeleteImage, ImageEdit.OnSaveImage pcb_SaveImage)
  {
    final ImageEdit Content = new ImageEdit(App.getInstance());
    final AlertDialog Dialog = new AlertDialog.Builder(App.getInstance()).setView(Content).create();

    Content.setOnDeleteImage((editImage, editBitmap) -> {
      // Dismissed before the callback runs, so the callback sees the dialog already closed.
      Dialog.dismiss();
      pcb_DeleteImage.onDelete(editImage, editBitmap);
    });
    Content.setOnSaveImage((editImage, editBitmap) -> {
      Dialog.dismiss();
      pcb_SaveImage.onSave(editImage, editBitmap);
    });
    // Rotation is unlocked whenever the dialog closes, including after delete or save.
    Dialog.setOnDismissListener(dialog -> {
      App.lockRotation(false);
    });
    Content.setBitmap(pBitmap);
    Dialog.show();
  }
  
  public static void scanBarcode(BarcodeScannerDialog.OnBarcodeDetected pcb_OnBarcodeDetected)
  {
    new BarcodeScannerDialog(App.getInstance())
      .setOnBarcodeDetectedListener(pcb_OnBarcodeDetected)
      .show();
  }

  /**
   * The caller configures the bare dialog completely before it is shown.
   */
  public static void test(DialogBuilder pcb)
  {
    final AlertDialog Dialog = new AlertDialog.Builder(App.getInstance()).create();
    pcb.build(Dialog);
    Dialog.show();
  }
}
