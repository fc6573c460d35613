/*
 * Shows one poem from the raw dewan resource, either as a list of verses or, for a note, as a
 * single scrolling text. On every onStart, and whenever the previous or next arrow is tapped,
 * loadPoem starts a GhazalDetailReaderTask. That task parses the poem in the background and then
 * fills the header, favourite toggle and body on the UI thread. The poem field is the shared
 * state: the navigation arrows, the share and copy menus and the task all read it. Touches on both
 * the list and the text scroller go through one GestureDetector. Long-pressing a verse opens share
 * and copy actions.
 */
package com.ixvavia.mirzaghalib.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ixvavia.mirzaghalib.MirzaGhalibApplication;
import com.ixvavia.mirzaghalib.adapter.VerseListArrayAdapter;
import com.ixvavia.mirzaghalib.db.DBHelper;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.model.Note;
import com.ixvavia.mirzaghalib.model.Poem;
import com.ixvavia.mirzaghalib.model.PoemItem;
import com.ixvavia.mirzaghalib.model.Verse;
import com.ixvavia.mirzaghalib.reshaper.UrduReshaper;
import com.ixvavia.mirzaghalib.util.CustomDialog;
import com.ixvavia.mirzaghalib.util.UserPreferences;
import com.ixvavia.mirzaghalib.util.Util;
import com.ixvavia.mirzaghalib.util.ViewUtil;
import com.ixvavia.mirzaghalib.xml.XmlPoemParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PoemDetailListViewActivity extends SherlockListActivity {

	private static final String TAG = PoemDetailListViewActivity.class.getName();

	private static final String CONTEXT_MENU_EMPHASIZED = "Why the red color?";
	private static final String CONTEXT_MENU_COPY = "Copy this verse to clipboard";
	private static final String CONTEXT_MENU_SHARE = "Share this verse...";
	private static final String OPTION_MENU_COPY_GHAZAL = "Copy to clipboard";
	private static final String OPTION_MENU_SHARE_GHAZAL = "Share this ghazal";

	private View textDetailScroller;
	
	private ListView listView;
	/**
	 * onCreate reads the intent extra only while this is still null, so a poem passed in through
	 * setPoem beforehand wins.
	 */
	public Poem poem;
	private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    /**
     * Text size in sp; the default 19 stays whenever the preference is missing or not an integer.
     */
    int fontSize = 19;

    private TextView ghazalDetailTextView;

	private boolean isSwipeMessageAlreadyShown;

	private AdView adView;
	
	/**
	 * Un-reshaped text of the last loaded note poem, which getGhazalText copies or shares when
	 * isNote is true.
	 */
	private String noteText;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.poem_detail_list_based_view);
		
		if(this.poem == null) {
			this.poem = (Poem)getIntent().getSerializableExtra("poem");
		}

        final SharedPreferences prefManager = PreferenceManager.getDefaultSharedPreferences(this);

		// The preference is stored as a string, so a value such as "abc" throws and fontSize keeps
		// its previous value.
		try {
            fontSize = Integer.parseInt(prefManager.getString("prefFontSize", "19"));
        } catch (Exception e) {
            // Do nothing.
        }
		
		// Setup action bar.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(null);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tiled_actionbar_background));
        
        // Setup poem title
        findViewById(R.id.ghazalTitleContainer).setBackgroundResource(R.drawable.tiled_row_background_dark);
        TextView heading = (TextView)findViewById(R.id.ghazalTitle);
        heading.setTypeface(MirzaGhalibApplication.font, Typeface.BOLD);

		//      Prepare views for the poem
		textDetailScroller = findViewById(R.id.textDetailScroller);
		// Has to run after fontSize is read, because it applies that size to the text view.
		setupTextBasedView();

        listView = (ListView) findViewById(android.R.id.list);
        setupListView();
        
        Button backButton = (Button)findViewById(R.id.goBackButton);
        backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PoemDetailListViewActivity.this.finish();
			}
		});

        // Builds gestureListener first; attaching it before this line would attach null.
        initializeGestureListeners();
        
        textDetailScroller.setOnTouchListener(gestureListener);
        
        setupNavigationButtons();
        
        showAd();

	}

	/**
	 * Replaces the current poem with whatever DataHolder returns for it, then reloads the whole
	 * screen from the resource.
	 */
	private void loadNextPoem() {
		poem = DataHolder.getNextPoem(poem);

		loadPoem();
	}
    
    private void loadPreviousPoem() {
		poem = DataHolder.getPreviousPoem(poem);
		
		loadPoem();
	}

    private void setupListView() {
        Drawable divider = getResources().getDrawable(R.drawable.row_divider_floral);
        listView.setDivider(divider);
        // Height in pixels, so the floral divider is not squeezed to its default height.
        listView.setDividerHeight(16);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.row_background_light_full);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        bd.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
        listView.setBackgroundDrawable(bd);

        // Without this, a long press on a row would never reach onCreateContextMenu.
        registerForContextMenu(listView);

        // getGhazalText depends on this footer: it drops one trailing adapter entry when any
        // footer is present.
        ViewUtil.addFloralFooter(listView);
	}

    private void setupTextBasedView() {
		ghazalDetailTextView = (TextView)findViewById(R.id.ghazalDetailTextView);
		ghazalDetailTextView.setTextSize(fontSize);
		ghazalDetailTextView.setTypeface(MirzaGhalibApplication.font, Typeface.BOLD);

		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.row_background_light_full);
		BitmapDrawable bmd = new BitmapDrawable(getResources(), b);
		bmd.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		ghazalDetailTextView.setBackgroundDrawable(bmd);
	}
	
	private void setupNavigationButtons() {
		ImageView nextPoemButton = (ImageView)findViewById(R.id.nextPoem);
		nextPoemButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNextPoem();
			}
		});
		ImageView prevPoemButton = (ImageView)findViewById(R.id.prevPoem);
		prevPoemButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPreviousPoem();
			}
		});
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(OPTION_MENU_SHARE_GHAZAL).setIcon(R.drawable.ic_menu_share).
    		setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	menu.add(OPTION_MENU_SHARE_GHAZAL).setIcon(R.drawable.ic_menu_share).
		setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(OPTION_MENU_COPY_GHAZAL).setIcon(R.drawable.ic_menu_copy).
        	setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_NEVER);
        // onOptionsItemSelected matches this item by its literal title, so both strings must
        // change together.
        menu.add("Rate Us").setIcon(R.drawable.ic_menu_star).
    		setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        AdapterContextMenuInfo acmi = (AdapterContextMenuInfo) menuInfo;
        ListAdapter adapter = listView.getAdapter();
        // The position comes from the long-pressed row and indexes straight into the adapter's
        // items.
        PoemItem poemItem = (PoemItem)adapter.getItem(acmi.position);
        
        // Actions are identified later by their title constants, not by these item ids.
        menu.add(0, 1, 0, CONTEXT_MENU_SHARE);
        menu.add(0, 2, 0, CONTEXT_MENU_COPY);
        
        // Only verses flagged as emphasised get the "why the red color" explanation.
        if( poemItem instanceof Verse) {
        	if(((Verse)poemItem).isEmphasised()) {
            	menu.add(0, 3, 0, CONTEXT_MENU_EMPHASIZED);        		
        	}
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
    	ListAdapter listAdapter = getListView().getAdapter();
    	
    	// A null item produces an error toast and consumes the event without acting.
    	PoemItem pi = (PoemItem)listAdapter.getItem(info.position);
    	if(pi == null) {
    		String failureMessage = "Sorry. An error occured.";
        	Toast.makeText(this, failureMessage, Toast.LENGTH_LONG).show();
        	
        	return true;
    	}
    	
    	// Titles are compared by reference to the same constants that onCreateContextMenu added.
    	if(item.getTitle() == CONTEXT_MENU_SHARE) {
    		// The verse's first line, with its footnote markers removed, becomes the share
    		// subject.
    		String title = this.removeFootnote(pi.getLines().get(0));
    		new ShareUtil(this, title, getAsText(pi)).share();
    	} else if(item.getTitle() == CONTEXT_MENU_COPY) {
    		// Copying leaves out the Urdu lead-in that sharing adds.
    		String text = getAsText(pi, false);
    		
    		ClipboardManager clipboard = 
    				(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    		
    		clipboard.setText(text);
    		
    		Toast.makeText(this, "Selected verse copied to the clipboard.",
    				Toast.LENGTH_LONG).show();
    	} else if(item.getTitle() == CONTEXT_MENU_EMPHASIZED) {
        	new CustomDialog(this).showDialog(CustomDialog.DIALOG_EMPHASIZED_SHERS);
    	}
    	
    	return true;
    }

    private String getAsText(PoemItem pi) {
    	return getAsText(pi, true);
    }
    
	/**
	 * Builds the text to share or copy: an optional Urdu lead-in quoting the poem title, then the
	 * item's text with footnote markers stripped and a trailing newline.
	 */
	private String getAsText(PoemItem pi, boolean introductoryText) {
		StringBuffer buffer = new StringBuffer();
		
		if(introductoryText) {
			buffer.append("مرزا غالب کی غزل \"");
			buffer.append(poem.getTitle());
			buffer.append("\" ");
			buffer.append("کا اک خوبصورت شعر : \n\n");
		}
		
		buffer.append(removeFootnote(pi.toString()));
		buffer.append('\n');
		
		return buffer.toString();
	}
	
	
	/**
	 * Drops every '[' and ']' and every character for which Character.isDigit is true. That
	 * includes any Unicode digit, not just footnote numbers, so "word[12] end" becomes "word end".
	 */
	private String removeFootnote(String text) {
		StringBuffer buffer = new StringBuffer(text.length());

		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			
			if (	c != ']' &&
					c != '[' &&
					!Character.isDigit(c) ) {
				buffer.append(c);
			}
		}
		
		return buffer.toString();
	}

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
    	// The action bar's up/home button simply closes the screen.
    	if (item.getItemId() == android.R.id.home) {
    		finish();
    	} else if("Rate Us".equals(item.getTitle())) {
    		startActivity(Util.getRateUsIntent(this));
    	} else if(OPTION_MENU_COPY_GHAZAL.equals(item.getTitle())) {
    		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    		clipboard.setText(getGhazalText(false));
    		
    		Toast.makeText(this, "Ghazal copied to the clipboard.", Toast.LENGTH_LONG).show();
    		
    	} else if(OPTION_MENU_SHARE_GHAZAL.equals(item.getTitle())) {
    		new ShareUtil(this, poem.getTitle(), getGhazalText()).share();
    	}
    	
        // The superclass is always called, even after one of the branches above has handled the
        // item.
        return super.onOptionsItemSelected(item);
    }

	private String getGhazalText() {
		return getGhazalText(true);
	}
	
	/**
	 * A note poem returns noteText as it is. Otherwise the lead-in is followed by each adapter
	 * item's toString on its own line. A blank line is always appended at the end.
	 */
	private String getGhazalText(boolean introductoryMessage) {
		StringBuffer buffer = new StringBuffer();
		
		if(isNote()) {
			buffer.append(noteText);
		} else {
			if(introductoryMessage) {
				buffer.append("مرزا غالب کی ایک غزل، جو مجھے امید ہے آپ کو بھی  پسند آے گی.");
				buffer.append("\n\n");
			}

			ListAdapter adapter = listView.getAdapter();
			int count = adapter.getCount();
			
			// Subtracts one when the list has footer views, so the footer entry is never cast to
			// PoemItem.
			if(listView.getFooterViewsCount() > 0) {
				count--;
			}
			
			for (int i = 0; i < count; i++) {
				PoemItem pi = (PoemItem)adapter.getItem(i);

				buffer.append(pi.toString());
				buffer.append('\n');
			}
		}
		
		buffer.append('\n');
		
		return buffer.toString();
    }
	
	private boolean isNote() {
		return this.poem.isNote();
	}

    @Override
	protected void onStart() {
		super.onStart();
		
		// The poem is reloaded each time the activity becomes visible again, not only at the first
		// creation.
		loadPoem();
	}
	
	private void loadPoem() {
		// The id is passed as a parameter, but the task actually parses the activity's current
		// poem id when it runs.
		new GhazalDetailReaderTask().execute(poem.getId());
        
        ListView lv = (ListView) findViewById(android.R.id.list);
        // The list gets the fling handler again on every load; the text scroller received it once
        // in onCreate.
        lv.setOnTouchListener(gestureListener);
	}
    
    
    /**
     * Parses the current poem from the raw XML resource off the UI thread, then swaps the visible
     * body between the verse list and the text scroller.
     */
    private class GhazalDetailReaderTask extends AsyncTask<String, Void, Poem> {
    	ProgressDialog pd = null;
    	
    	private boolean failed = false; 
    	
		@Override
		protected Poem doInBackground(String... params) {
			// Stays null if parsing throws, which sends onPostExecute into its failure branch when
			// it runs.
			Poem poem = null;
			try {
				InputStream is = getResources().openRawResource(R.raw.dewan);
				poem = new XmlPoemParser(is, PoemDetailListViewActivity.this.poem.getId()).parse();
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				try {
					// Cancelling makes the framework call onCancelled instead of onPostExecute.
					// The inner catch keeps a failed cancel from escaping the task.
					cancel(true);
				} catch (Exception ee) {
				}
			}
			return poem;
		}
		
		/**
		 * The dialog is closed here only when the cancel came from a parse failure.
		 */
		protected void onCancelled() {
			super.onCancelled();
			if (this.failed) {
				dismissProgressDialog();
			}
		}
		
	    @Override
		protected void onPostExecute(Poem result) {
			super.onPostExecute(result);
			
			dismissProgressDialog();
			
			// Same view as ghazalDetailTextView; it is used only to show the failure message.
			TextView tv = (TextView) findViewById(R.id.ghazalDetailTextView);
			
			TextView heading = (TextView)findViewById(R.id.ghazalTitle);
			// The title is two sizes larger than the body, so 21 with the default of 19.
			heading.setTextSize(fontSize + 2);
			
			TextView ghazalIndex = (TextView)findViewById(R.id.ghazalIndexTextView); 
			
	        // The header comes from the activity's poem, not the parsed result, so it is filled in
	        // even when parsing failed.
	        heading.setText(UrduReshaper.reshapeIfRequired(PoemDetailListViewActivity.this.poem.getTitle()));
	        ghazalIndex.setText(PoemDetailListViewActivity.this.poem.getId());
	        
	        ImageView ghazalTypeIcon = (ImageView)findViewById(R.id.ghazalTypeIcon);
	        ghazalTypeIcon.setImageResource(PoemDetailListViewActivity.this.poem.getPoemTypeIconResourceId());
	        
	        final ImageView ghazalFavoriteIcon = (ImageView)findViewById(R.id.ghazalFavoriteIconOnPoemDetail);
	        // DataHolder.favoritePoems holds poem ids; membership decides which bookmark icon is
	        // shown.
	        if(DataHolder.favoritePoems.contains(PoemDetailListViewActivity.this.poem.getId())) {
	        	ghazalFavoriteIcon.setImageResource(R.drawable.bookmark_add_on);
	        } else {
	        	ghazalFavoriteIcon.setImageResource(R.drawable.bookmark_add_off);
	        }
	        // Each load installs a new listener that captures this load's icon view.
	        ghazalFavoriteIcon.setOnClickListener(null);
	        ghazalFavoriteIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(DataHolder.favoritePoems.contains(PoemDetailListViewActivity.this.poem.getId())) {
			        	DataHolder.favoritePoems.remove(PoemDetailListViewActivity.this.poem.getId());
			        	ghazalFavoriteIcon.setImageResource(R.drawable.bookmark_add_off);
			        } else {
			        	DataHolder.favoritePoems.add(PoemDetailListViewActivity.this.poem.getId());
			        	ghazalFavoriteIcon.setImageResource(R.drawable.bookmark_add_on);
			        }
					
					// The in-memory set is changed first, then the database row is toggled, and
					// the poem list is flagged so it refreshes.
					new DBHelper(PoemDetailListViewActivity.this).togglePoemFavorite(
							PoemDetailListViewActivity.this.poem.getId());
					
					MirzaGhalibApplication.notifyPoemListForChange = true;
				}
			});
	        
	        if (result != null){
	            List<PoemItem> poemItems = new ArrayList<PoemItem>();
	            poemItems.addAll(result.getVerses());
	            // Footnotes are joined into one trailing Note, numbered from 1, such as "[1] first
	            // note\n[2] second note\n".
	            if (!result.getNotes().isEmpty()){
	                String notes = "";
	                int counter = 1;
	                for (PoemItem item : result.getNotes()) {
	                    notes += "[" + counter++ + "] ";
	                    for (String line : item.getLines()) {
	                        notes += line;
	                    }
	                    notes += "\n";
	                }
	                poemItems.add(new Note(notes));
	            }
	            
	            // Only successful loads are counted.
	            UserPreferences.incrementGhazalViewCount(PoemDetailListViewActivity.this);
	            
	            // The activity's own poem decides the layout, not the parsed result.
	            if(isNote()) {
	            	listView.setVisibility(View.GONE);
		            textDetailScroller.setVisibility(View.VISIBLE);
		            
		            String detail = result.toStringVerbose();
		            // Stored before reshaping, so copy and share send the plain text.
		            noteText = detail;
		            detail = UrduReshaper.reshapeIfRequired(detail);
		            ghazalDetailTextView.setText(detail);
	            } else {
	            	listView.setVisibility(View.VISIBLE);
		            textDetailScroller.setVisibility(View.GONE);

	                // Verses plus the optional notes row become the list's items.
	                VerseListArrayAdapter adapter = new VerseListArrayAdapter(PoemDetailListViewActivity.this, PoemDetailListViewActivity.this.poem, poemItems);
	                listView.setAdapter(adapter);	            	
	            }

	            // Only successful loads can trigger the rate-us and swipe dialogs.
	            showDialogIfNecessary();
	            
	        } else {
	            // The failure message goes into the text view inside the scroller, which is shown.
	            listView.setVisibility(View.GONE);
	            textDetailScroller.setVisibility(View.VISIBLE);
	            tv.setText("Sorry. We couldn't get the detail for the selected item.");
	        }

		}

		private void showDialogIfNecessary() {
            // Each check posts its dialog one second later, so both dialogs can appear on the same
            // load.
            if(UserPreferences.shouldShowRateUsDialog(PoemDetailListViewActivity.this)) {
            	Handler h = new Handler();
            	h.postDelayed(new Runnable() {

					@Override
					public void run() {
						new CustomDialog(PoemDetailListViewActivity.this).showDialog(CustomDialog.DIALOG_RATE_US);
					}
				}, 1000);
            }

            if (!UserPreferences.isSwipeMessageShown(PoemDetailListViewActivity.this)) {
                Handler h = new Handler();
            	h.postDelayed(new Runnable() {
					@Override
					public void run() {
						new CustomDialog(PoemDetailListViewActivity.this).showDialog(CustomDialog.DIALOG_SWIPE_MESSAGE);
					}
				}, 1000);
            }
        }

		/**
		 * Checks for null and visibility first, so calling it twice, or with no dialog, does
		 * nothing.
		 */
		private void dismissProgressDialog() {
			if (pd != null && pd.isShowing()) {
		        pd.dismiss();
		        pd = null;
			}
		}
	}
    
    /**
     * Both objects are created only once, so calling this again reuses the same detector and
     * listener.
     */
    private void initializeGestureListeners() {
		if(gestureDetector == null) {
			gestureDetector = new GestureDetector(PoemDetailListViewActivity.this, 
					new FlingToBackButtonGestureDetector(PoemDetailListViewActivity.this)); 
        }
		
		if (gestureListener == null) {
            gestureListener = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                	// Whatever the detector returns is passed back, so unhandled touches fall
                	// through to the view.
                	return gestureDetector.onTouchEvent(event);
                }
            };
        }
        
        
	}
    
    /**
     * Takes effect in onCreate only if it is called before onCreate runs.
     */
    public void setPoem(Poem poem) {
    	this.poem = poem;
    }

	public Poem getPoem() {
		return poem;
	}
	
	/**
	 * Adds a banner ad view to the ad container and loads a generic request, with the emulator
	 * registered as a test device.
	 */
	private void showAd() {
		ViewGroup view = (ViewGroup)findViewById(R.id.ad_container);
		
		// Instantiate the view
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        view.addView(adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest();
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR); // Emulator
        adView.loadAd(adRequest);
	}
	
}
