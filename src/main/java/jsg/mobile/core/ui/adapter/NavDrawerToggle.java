/*
 * Adds a queue of one-shot actions to the standard drawer toggle: callers register actions with
 * addCloseAction, and the next onDrawerClosed runs them in insertion order and empties the queue.
 */
package jsg.mobile.core.ui.adapter;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.core.system.helper.FX;

public class NavDrawerToggle
  extends ActionBarDrawerToggle
{
  protected List<FX> list_OnDrawerCloseAction;
  
  
// Constructors ===================================================================================
  public NavDrawerToggle(AppCompatActivity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes)
  {
    super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    c_Constructor();
  }

  public NavDrawerToggle(AppCompatActivity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
    int closeDrawerContentDescRes)
  {
    super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    c_Constructor();
  }

  /**
   * Called by both constructors after super, so the queue exists before any drawer callback
   * arrives.
   */
  protected void c_Constructor()
  {
    list_OnDrawerCloseAction = new ArrayList<>();
  }


// Local methods ==================================================================================  
  public void addCloseAction(FX pAction)
  {
    list_OnDrawerCloseAction.add(pAction);
  }

  @Override
  public void onDrawerClosed(View pView)
  {
    super.onDrawerClosed(pView);
    
    // Each close action runs once and is removed afterwards
    while (!list_OnDrawerCloseAction.isEmpty())
    {
      // Each action is removed before it runs, so an action that queues another through
      // addCloseAction makes the loop run that one too in the same pass; the argument 0 is passed
      // to every action.
      list_OnDrawerCloseAction.remove(0).f(0);
    }
  }
  
  @Override
  public void onDrawerOpened(View pView)
  {
    super.onDrawerOpened(pView);
  }
}
