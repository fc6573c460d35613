/*
 * Handles action bar tab events for one list tab. The first selection instantiates the fragment
 * class, stores the fragment as the tab's tag and puts it in the content area. Later unselections
 * detach it and later selections attach it again. Reselecting scrolls the list back to its first
 * row.
 */
package com.ixvavia.mirzaghalib.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;

public class DefaultTabListener implements ActionBar.TabListener
{
  private static final String TAG = DefaultTabListener.class.getName();

  /**
   * This stays null until the tab is first selected.
   */
  private Fragment listFragment;
  private final Activity activity;
  private final String tag;  
  private final Class<? extends Fragment> listFragmentClass;
  
  public DefaultTabListener(Activity activity, String tag, Class<? extends Fragment> listFragmentClass) 
  {
    this.activity = activity;
    this.tag = tag;
    this.listFragmentClass = listFragmentClass;
  }

  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
  {
    // check if the fragment is initialized
    if (listFragment == null)
    {
      // if not, instantiate and add it to the activity
      listFragment = Fragment.instantiate(activity, listFragmentClass.getName());
      // The fragment is stored in the tab tag so that onTabUnselected can find it and detach it.
      tab.setTag(listFragment);
      ((BaseListFragment)listFragment).setTag(tag);
      // The cast above requires the class to be BaseListFragment or a subclass, or a
      // ClassCastException is thrown.
      ft.replace(android.R.id.content, listFragment, tag);
    }
    else
    {
      // if it exists, simply attach it in order to show it
      ft.attach(listFragment);
    }
  }

  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
  {
    // The tag is null until the first selection, so there is nothing to detach before then.
    if (tab.getTag() != null)
    {
      ft.detach((Fragment)tab.getTag());
    }
  }

  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
  {
    // A reselect before the first creation does nothing.
    if (listFragment != null)
    {
      ((BaseListFragment)listFragment).getListView().setSelection(0);
    }
  }
}
