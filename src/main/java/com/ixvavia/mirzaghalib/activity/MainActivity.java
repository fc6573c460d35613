/*
 * Shows the list of poem titles with action bar filters, keyword search with suggestions, an
 * options menu and a banner ad. onCreate starts two background tasks. One reads the titles and
 * bookmarked ids into DataHolder, then installs the list fragment and its adapter. The other fills
 * the inverted_index table on first run and loads its words into the application's trie
 * dictionary. Typed text is transliterated into candidate words checked against that trie. A
 * submitted keyword puts the adapter in KEYWORD mode and is kept in
 * MirzaGhalibApplication.lastSearchKeyWords, so the "Search Result" item can apply it again.
 */
package com.ixvavia.mirzaghalib.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ixvavia.mirzaghalib.MirzaGhalibApplication;
import com.ixvavia.mirzaghalib.adapter.PoemListArrayAdapter;
import com.ixvavia.mirzaghalib.db.DBHelper;
import com.ixvavia.mirzaghalib.lite.R;
import com.ixvavia.mirzaghalib.model.Poem;
import com.ixvavia.mirzaghalib.transliterator.UrduTransliterator;
import com.ixvavia.mirzaghalib.transliterator.trie.Trie;
import com.ixvavia.mirzaghalib.util.Util;
import com.ixvavia.mirzaghalib.xml.InvertedIndexBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own listener for search text, suggestion clicks, search focus and action bar
 * list navigation, so all these events share the fields below.
 */
public class MainActivity extends SherlockFragmentActivity implements SearchView.OnSuggestionListener, SearchView.OnQueryTextListener,View.OnFocusChangeListener,ActionBar.OnNavigationListener{

    public static final String SETTINGS_MENU_ITEM = "Settings";
    public static final String RATE_US_MENU_ITEM = "Rate Us";
    public static final String PRO_VERSION_MENU_ITEM = "Pro Version";
    public static final String MENU_ITEM_ALL = "Show All";
    public static final String MENU_ITEM_GHAZALS = "Ghazals Only";
    public static final String MENU_ITEM_SHERS = "Shers Only";
    public static final String MENU_ITEM_FAVORITES = "Bookmarked Items";
    public static final String MENU_ITEM_FILTERED = "Search Result";
    
    /**
     * Order matters: onNavigationItemSelected indexes this array by spinner position, and the
     * class selects position 0 to mean MENU_ITEM_ALL and position 4 to mean MENU_ITEM_FILTERED.
     */
    private static final String[] NAVIGATION_OPTIONS = {MENU_ITEM_ALL, MENU_ITEM_GHAZALS, MENU_ITEM_SHERS, MENU_ITEM_FAVORITES, MENU_ITEM_FILTERED};
    public static final String AD_PUBLISHER_ID="YOUR_AD_PUBLISHER_ID";
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private CursorAdapter suggestionAdapter;
    /**
     * Set to true just before setQuery is called for a chosen suggestion, so the text change that
     * call raises is skipped once instead of starting a new suggestion lookup.
     */
    private boolean suggestionSelectionMode=false;
    private static final String TAG = MainActivity.class.getName();
    private AdView adView;
    private PoemListArrayAdapter poemListArrayAdapter;
    private BaseListFragment listFragment;
    /**
     * First visible row saved in onPause and restored in onResume; 0 means nothing needs
     * restoring, since the list already starts at the top.
     */
    private int lastVisiblePosition = 0;
    private TitlesAsyncTask titlesAsyncTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Kept in a field so onDestroy can cancel this task; the indexer task is not kept.
        titlesAsyncTask = new TitlesAsyncTask();
        titlesAsyncTask.execute();
        new IndexerAsyncTask().execute();
        
        setupActionBar();
        showAd();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // The application-wide flag is cleared after one refresh, so later resumes do not redraw
        // the list until it is set again.
        if(MirzaGhalibApplication.notifyPoemListForChange && poemListArrayAdapter!=null){
            poemListArrayAdapter.notifyDataSetChanged();
            MirzaGhalibApplication.notifyPoemListForChange = false;
        }
        
        // listFragment is null until the titles task has finished, so an early resume skips
        // restoring the position.
        if(lastVisiblePosition!=0 && listFragment!=null){
            listFragment.getListView().setSelectionFromTop(lastVisiblePosition, 0);            
        }
    }
    
    @Override
    protected void onDestroy() {
        // Titles that arrive after this go to onCancelled, which keeps them for the next screen.
        titlesAsyncTask.cancel(false);
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
            
        if(listFragment!=null){
            // The position is read here so that returning from another screen shows the same rows
            // again.
            lastVisiblePosition = listFragment.getListView().getFirstVisiblePosition();
        }
    }
    
    private void setupActionBar() { //List navigation
    	ActionBar actionBar = getSupportActionBar();
    	actionBar.setTitle(null);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(actionBar.getThemedContext(), 
	    		com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item, android.R.id.text1, NAVIGATION_OPTIONS);
	    adapter.setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);
	    actionBar.setListNavigationCallbacks(adapter, this);
	   	actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.tiled_actionbar_background));
	}
    
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        if(poemListArrayAdapter!=null){
        	// Every choice starts in GHAZAL_TYPE mode; only the search result branch below
        	// switches to KEYWORD mode.
        	poemListArrayAdapter.setFilterMode(PoemListArrayAdapter.FilterMode.GHAZAL_TYPE);
        	String selectedItem = NAVIGATION_OPTIONS[itemPosition];
        	// The == checks are reference comparisons. They match only because selectedItem is taken
        	// from NAVIGATION_OPTIONS, which holds these same constant objects; an equal string
        	// from elsewhere would fall through every branch.
        	if (selectedItem == MENU_ITEM_ALL)
        		poemListArrayAdapter.getFilter().filter(null);
        	else if (selectedItem == MENU_ITEM_GHAZALS)
        		poemListArrayAdapter.getFilter().filter(MENU_ITEM_GHAZALS);
        	else if (selectedItem == MENU_ITEM_SHERS)
        		poemListArrayAdapter.getFilter().filter(MENU_ITEM_SHERS);
        	else if (selectedItem == MENU_ITEM_FAVORITES)
        		poemListArrayAdapter.getFilter().filter(MENU_ITEM_FAVORITES);
        	else if (selectedItem == MENU_ITEM_FILTERED) {
        		// lastSearchKeyWords is set by onQueryTextSubmit and cleared when the search text
        		// is emptied, so this branch works only after a search is made.
        		if (MirzaGhalibApplication.lastSearchKeyWords != null)
        		{
        			poemListArrayAdapter.setFilterMode(PoemListArrayAdapter.FilterMode.KEYWORD);
        			poemListArrayAdapter.getFilter().filter(MirzaGhalibApplication.lastSearchKeyWords);
        		}
        		else {
	        		Toast.makeText(this, "No search keywrod(s) available. You can search using the search icon.", 
	        				Toast.LENGTH_LONG).show();	
	        		// Falls back to the first option, "Show All", so the spinner does not stay on
	        		// an item with nothing to show.
	        		getSupportActionBar().setSelectedNavigationItem(0);
        		}
        	}
        }
        
        return false;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint("Search for keywords\u2026");
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
        searchView.setOnQueryTextFocusChangeListener(this);
        
        searchMenuItem = menu.add("Search");
        searchMenuItem.setIcon(R.drawable.ic_menu_search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);        
        
        MenuItem menuItem = menu.add(RATE_US_MENU_ITEM);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MirzaGhalibApplication mga = (MirzaGhalibApplication) getApplicationContext();
        // Users of the pro build never see the upgrade item, so onOptionsItemSelected never gets
        // PRO_VERSION_MENU_ITEM from them.
        if(!mga.isPro()){
            menuItem = menu.add(PRO_VERSION_MENU_ITEM);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);        
        }
        
        menuItem = menu.add(SETTINGS_MENU_ITEM);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);        

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu items were added by title without ids, so apart from home they are matched by
        // comparing titles with the same constants used in onCreateOptionsMenu.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if(RATE_US_MENU_ITEM.equals(item.getTitle())){
            startActivity(Util.getRateUsIntent(this));
        }
        else if(PRO_VERSION_MENU_ITEM.equals(item.getTitle())){
            startActivity(Util.getRateUsProIntent());
        }else if(SETTINGS_MENU_ITEM.equals(item.getTitle())){
            Intent settings = new Intent(this, SettingsActivity.class);
            startActivity(settings);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // This change was raised by setQuery after a suggestion was chosen; clearing the flag lets
        // the next real keystroke look up suggestions again.
        if(suggestionSelectionMode){                   
            suggestionSelectionMode=false;
        }else{
            // Besides showing every poem again, this clears the stored keywords, so "Search
            // Result" shows its message until a new search is made.
            if(newText==null || newText.trim().length()==0){//empty query text resets the filter
            	poemListArrayAdapter.getFilter().filter(null);
            	ActionBar bar = getSupportActionBar();
        		bar.setSelectedNavigationItem(0);
            	MirzaGhalibApplication.lastSearchKeyWords = null;
                return false;
            }
            // A trailing space acts as a shortcut: the first suggestion, which is the shortest
            // word since getUrduWords sorts by length, is put in and submitted.
            if(newText.endsWith(" ")){
                //automatically pick first suggestion
                MatrixCursor cursor = (MatrixCursor) suggestionAdapter.getItem(0);
                if(!cursor.isAfterLast()){
                    suggestionSelectionMode=true;
                    String value = cursor.getString(1);
                    searchView.setQuery(value,true);
                    // The suggestion list is replaced by one built without words, so the old
                    // suggestions are not shown after the pick.
                    suggestionAdapter = WordsToCursorUtil.getAdapter(getApplicationContext());
                    searchView.setSuggestionsAdapter(suggestionAdapter);
                }
            }
            else{
                // Only the text after the first space is looked up; for "ab cd" suggestions come
                // from "cd", and for "a b c" from "b c".
                if(newText.contains(" ")){
                    int index = newText.indexOf(' ');
                    newText = newText.substring(index+1);
                }
                
                List<String> words = getUrduWords(newText);
                suggestionAdapter = WordsToCursorUtil.getAdapter(getApplicationContext(), words.toArray(new String[0]));
                searchView.setSuggestionsAdapter(suggestionAdapter);
            }
        }  

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if(TextUtils.isEmpty(query)){
            return true;
        }
        
        // Latin text is replaced by its shortest dictionary match; if there is no match, the Latin
        // text itself is used as the keyword.
        if(isEnglish(query)){
            List<String> words = getUrduWords(query);
            if(words!=null && !words.isEmpty()){
                query = words.get(0);
            }
           
        }
        
        // Checked again because the chosen dictionary word could be empty.
        if(TextUtils.isEmpty(query)){
            return true;
        }
        
        if (poemListArrayAdapter != null){
	        poemListArrayAdapter.setFilterMode(PoemListArrayAdapter.FilterMode.KEYWORD);
	        poemListArrayAdapter.getFilter().filter(query);
        	MirzaGhalibApplication.lastSearchKeyWords = query;
        	// Position 4 is MENU_ITEM_FILTERED in NAVIGATION_OPTIONS, so the spinner shows that
        	// the list now holds search results.
        	getSupportActionBar().setSelectedNavigationItem(4);
        	searchMenuItem.collapseActionView();
        }
               
        return true;
    }

    private boolean isEnglish(String query) {
        for(int i=0;i<query.length();i++){
            char c = query.charAt(i);
            // Any char above 255, outside Latin-1, marks the text as non-Latin; Urdu letters lie
            // in the Arabic block well above that, so one of them makes this return false.
            if(c>255){
                return false;
            }            
        }
        
        return true;
    }
    
    @Override
    public boolean onSuggestionClick(int position) {
        // The flag makes onQueryTextChange ignore the change that setQuery raises; the second
        // argument true also submits the value, which runs onQueryTextSubmit.
        suggestionSelectionMode=true;
        MatrixCursor cursor = (MatrixCursor) suggestionAdapter.getItem(position);
        String value = cursor.getString(1);
        searchView.setQuery(value,true);
        return true;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Moving the highlight over a suggestion does not change the text, so no change event
        // should be skipped.
        suggestionSelectionMode=false;
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    private List<String> getUrduWords(String query) {
        if(query==null || query.length()==0){
            return new ArrayList<String>();
        }
        
        // One Latin spelling can give several transliterations, and each is looked up in the trie
        // below.
        List<String> list = UrduTransliterator.transliterateWord(query);
        
        List<String> finalWords = new ArrayList<String>();
        MirzaGhalibApplication mga = (MirzaGhalibApplication) getApplication();
        Trie dictionary = mga.getDictionary();
        
        for (String word : list) {
            List<String> filteredWords = new ArrayList<String>();
            // Matches more than three characters longer than the transliteration are dropped; a
            // 3-character word keeps matches of at most 6 characters.
            List<String> words = dictionary.getWords(word,word.length()+3);
            
            for (String wrd : words) {
                if(wrd.length()<=word.length()+3){
                    filteredWords.add(wrd);
                }
            }
            
            finalWords.addAll(filteredWords);            
        }
        
        // Shortest words come first, so callers that take the first item get the closest match in
        // length. Collections.sort is stable, so words of equal length keep their lookup order.
        // Lengths are never negative, so the subtraction cannot overflow.
        Collections.sort(finalWords,new Comparator<String>(){

            @Override
            public int compare(String lhs, String rhs) {
                return lhs.length()-rhs.length();
            }});

        return finalWords;
    }
    
  
    private class TitlesAsyncTask extends AsyncTask<Void, Void, List<Poem>> {

        @Override
        protected List<Poem> doInBackground(Void... params) {
            List<Poem> titles;
            // Titles already held from an earlier run are reused, which also skips the database
            // query for bookmarks.
            if(DataHolder.titles!=null && !DataHolder.titles.isEmpty()){
                titles = DataHolder.titles;
            }else{
                titles = new ArrayList<Poem>();
                
                InputStream is = getResources().openRawResource(R.raw.titles);
                BufferedReader r = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
    
                // index is the line's position in the file, counting from 0, and is set whether or
                // not the line has a type.
                int index = 0;
                String line;
                try {
                    while((line=r.readLine())!=null){
                        Poem poem = new Poem();
                        poem.setIndex(index++);
                        // Lines are split as id:title or id:title:type; a line with no colon
                        // leaves tokens[1] missing and throws ArrayIndexOutOfBoundsException.
                        String []tokens = line.split(":");
                        poem.setId(tokens[0].replace('\n', ' ').trim());
                        // The parsed value is not kept; the call only requires the id to be
                        // numeric. NumberFormatException is not caught by the IOException handler,
                        // so a bad id ends the task.
                        Double.parseDouble(poem.getId());
                        poem.setTitle(tokens[1]);
                        // A third field is only present on some lines; without it the poem's type
                        // is left unset.
                        if(tokens.length==3){
                            poem.setType(tokens[2]);
                        }
                        
                        titles.add(poem);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        r.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                DBHelper db = new DBHelper(MainActivity.this);
                List<Poem> poems = db.getAllPoems();
                
                // Bookmarked ids are collected only when the titles are read from the file, so a
                // reused title list keeps the bookmark set already built.
                for (Poem poem : poems) {
                    if(poem.isFavorite()){
                        DataHolder.favoritePoems.add(poem.getId());
                    }
                }
            }
            
            return titles;
        }

        @Override
        protected void onPostExecute(List<Poem> result) {
            super.onPostExecute(result);
            DataHolder.titles = result;
            
            // The fragment and adapter are created once per activity instance; later results reuse
            // them.
            if(listFragment ==null){
                listFragment = (BaseListFragment) Fragment.instantiate(MainActivity.this, BaseListFragment.class.getName());
                poemListArrayAdapter = new PoemListArrayAdapter(MainActivity.this, DataHolder.titles);
                listFragment.setListAdapter(poemListArrayAdapter);
            }
            
            // The titles may arrive after the screen was left and its state saved; the list is
            // still put in place, as it is built again if the screen is recreated.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.poemListViewContainer, listFragment, "poems");
            ft.commitAllowingStateLoss();
            
        }            

        @Override
        protected void onCancelled(List<Poem> result) {
            // A task cancelled before it ran gives null, which would drop titles already held.
            if(result!=null){
                DataHolder.titles = result;
            }
        }
    }
    
    class IndexerAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            SQLiteDatabase writableDatabase = null;
            
            try{
                DBHelper db = new DBHelper(MainActivity.this);
                writableDatabase = db.getWritableDatabase();
                Cursor c = writableDatabase.rawQuery("select count(*) from inverted_index", null);
                c.moveToFirst();
                int count = c.getInt(0);
                c.close();
    
                // The index is built only while the table is empty, so this work runs once per
                // database rather than on each launch.
                if (count == 0) {
                    Log.i(TAG, "Creating inverted index");
                    InputStream is = getResources().openRawResource(R.raw.dewan);                
                    InvertedIndexBuilder builder = new InvertedIndexBuilder(is);
                    Map<String, Set<String>> invertedIndex = builder.build();
                    Set<Map.Entry<String, Set<String>>> entrySet = invertedIndex.entrySet();
                    
                    // All rows go into one transaction, so the inserts are written together
                    // instead of one commit per row.
                    writableDatabase.beginTransaction();
                    int rowsInserted = 0;
                    
                    for (Map.Entry<String, Set<String>> entry : entrySet) {
                        String key = entry.getKey();
                        // The poem id set is stored as text; ids {"12", "15"} become a string such
                        // as "[12, 15]", in the order the set iterates.
                        String values = Arrays.toString(entry.getValue().toArray(new String[]{}));
                        ContentValues cv = new ContentValues();
                        cv.put("word", key);
                        cv.put("poem_ids", values);
                        writableDatabase.insert("inverted_index", null, cv);
                        rowsInserted++;
                    }
                    
                    writableDatabase.setTransactionSuccessful();
                    writableDatabase.endTransaction();
                    Log.i(TAG, rowsInserted+" rows inserted into index table.");
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
            // Runs after the indexing step on the same background thread, so the trie is filled
            // from the table even on launches where the table was already full.
            loadDictionary();
            
            return null;
        }        
        
        private void loadDictionary(){
            SQLiteDatabase readableDatabase = null;
            Cursor cursor = null;
            
            try{
                DBHelper db = new DBHelper(MainActivity.this);
                readableDatabase = db.getReadableDatabase();
                
                cursor = readableDatabase.rawQuery("select word from inverted_index", null);
                if(cursor.moveToFirst()){
                    // The trie is the one held by the application and read by getUrduWords, so
                    // words added here appear in later suggestions.
                    Trie dictionary = ((MirzaGhalibApplication)getApplication()).getDictionary();
                    
                    while(!cursor.isAfterLast()){
                        String word = cursor.getString(0);
                        // Empty or null words are skipped so they never enter the trie.
                        if(!TextUtils.isEmpty(word)){
                            dictionary.addWord(word);
                        }
                        cursor.moveToNext();
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                if (cursor != null) {
                    cursor.close();
                }
                if (readableDatabase != null) {
                    readableDatabase.close();
                }
            }            
        }
    }
    
    private void showAd(){
        final ViewGroup view = (ViewGroup) findViewById(R.id.ad_container);
        // Create the adView
        adView = new AdView(this, AdSize.BANNER, AD_PUBLISHER_ID);
        // Add the adView to it
        view.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest();
        // Requests made from the emulator receive test ads instead of live ones.
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
        adView.loadAd(adRequest);
    }
}
