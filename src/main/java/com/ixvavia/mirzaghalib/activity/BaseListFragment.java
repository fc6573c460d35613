/*
 * Shows the poem list in one tab. It inflates the list layout with a footer, tiles a bitmap as the
 * row divider, and lets a horizontal fling on the list switch action bar tabs. Tapping a row opens
 * PoemDetailListViewActivity with that poem. In the free edition, poems with an index above 103
 * show a dialog instead.
 */
package com.ixvavia.mirzaghalib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.ixvavia.mirzaghalib.MirzaGhalibApplication;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.model.Poem;
import com.ixvavia.mirzaghalib.util.CustomDialog;
import com.ixvavia.mirzaghalib.util.ViewUtil;

public class BaseListFragment extends SherlockListFragment
{
  private static final String TAG = BaseListFragment.class.getName();
  
  private String tag;
  private boolean isPro;
  private GestureDetector gestureDetector;
  private View.OnTouchListener gestureListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = null;
    // With no container, no layout is inflated and null is returned.
    if (container != null)
    {
      view = inflater.inflate(R.layout.base_list_fragment, null);
      ListView list = (ListView) view.findViewById(android.R.id.list);
      ViewUtil.addFooter(list);
    }
    return view;
  }
  
  /**
   * Builds the detector and touch listener once and reuses them on later calls. The detector needs
   * the Sherlock activity's action bar, so this must run while the fragment is attached.
   */
  private void initializeFlingToSwitchTabGesture()
  {
    if (gestureDetector == null)
    {
      gestureDetector = new GestureDetector(getActivity(), new FlingToSwitchTabGestureDetector(getSherlockActivity().getSupportActionBar()));
    }
    if(gestureListener == null)
    {
      gestureListener = new View.OnTouchListener()
      {
        public boolean onTouch(View v, MotionEvent event)
        {
          // FlingToSwitchTabGestureDetector.onFling returns false, so a fling does not consume the
          // touch.
          return gestureDetector.onTouchEvent(event);
        }
      };
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The edition is cached here because onListItemClick reads isPro on every tap.
    MirzaGhalibApplication mga = (MirzaGhalibApplication)getActivity().getApplicationContext();
    isPro = mga.isPro();
    
    // Any failure in the gesture or divider setup is printed and ignored, which leaves the list
    // without them.
    try
    {
      ListView listView = getListView();
      
      initializeFlingToSwitchTabGesture();
      listView.setOnTouchListener(gestureListener);
      
      //To support drawing the horizontal bitmap repeatedly.
      Bitmap myImage = BitmapFactory.decodeResource(getResources(), R.drawable.row_divider);
      BitmapDrawable bd = new BitmapDrawable(getResources(), myImage);
      // Repeat mode tiles the divider bitmap across the row instead of stretching one copy.
      bd.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
      listView.setDivider(bd);
      listView.setDividerHeight(5);
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id)
  {
    Poem poem = (Poem)getListAdapter().getItem(position);
    // In the free edition, index 103 still opens, but 104 shows dialog 2.
    if (!isPro && poem.getIndex() > 103) 
    {
      (new CustomDialog(getActivity())).showDialog(2);
    }
    else 
    {
      Intent intent = new Intent(getActivity(), PoemDetailListViewActivity.class);
      // putExtra only accepts the poem as a Serializable or Parcelable.
      intent.putExtra("poem", poem);
      startActivity(intent);
    }
  }

  /**
   * DefaultTabListener calls this with the tab's tag when it first creates the fragment.
   */
  public void setTag(String tag)
  {
    this.tag = tag;
  }
}
