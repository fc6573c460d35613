package com.ixvavia.mirzaghalib.xml;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Maps each word to the ids of the dewan-entry elements whose text contains it.
 */
public class InvertedIndexBuilder {

  private static final String TAG = InvertedIndexBuilder.class.getName();

  private final InputStream xmlInputStream;

  public InvertedIndexBuilder(InputStream xml) {
    this.xmlInputStream = xml;
  }

  /**
   * This method builds the inverted index. An inverted index (also referred as a postings file or
   * an inverted file) is an index data structure storing a mapping from content, such as words or numbers,
   * to its locations in a database file. Purpose of using an inverted index is to allow fast full text
   * searches, at a cost of increased processing.
   *
   * @return Map<String, Set<String>>
   * @throws Exception
   */
  @SuppressWarnings("CharsetObjectCanBeUsed")
  public Map<String, Set<String>> build() throws Exception {

    // LinkedHashMap keeps the words in the order they are first seen.
    Map<String, Set<String>> invertedIndex = new LinkedHashMap<>();

    try {
      XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
      XmlPullParser parser = pullParserFactory.newPullParser();

      // The charset is fixed to UTF-8 here, because the parser reads characters from this reader.
      InputStreamReader inputStream = new InputStreamReader(xmlInputStream, Charset.forName("UTF-8"));
      BufferedReader br = new BufferedReader(inputStream);
      parser.setInput(br);

      int eventType = parser.getEventType();
      // Null until the first dewan-entry is seen, so any text before it is indexed under a null
      // id.
      String id = null;

      // parsing the xml
      while (eventType != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.START_TAG && parser.getName().equals("dewan-entry")) {
          // The id is read by position, so it must be the first attribute. It is never cleared, so
          // text after an entry closes still counts for that entry.
          id = parser.getAttributeValue(0);
        } else {

          if (eventType == XmlPullParser.TEXT) {
            final String text = parser.getText();
            if(!TextUtils.isEmpty(text)) {
              // Delimiters are not returned, and runs of them yield no empty tokens. A token made
              // only of marks that removeAccents drops still becomes an empty-string key.
              StringTokenizer tok =
                  new StringTokenizer(text,
                      " \t\n\r-!\u061f()',\"\u060c\u0650\u064e\u064f\u2018\u2019\u0670", false);
              while (tok.hasMoreTokens()) {
                String word = tok.nextToken();
                word = removeAccents(word);

                // if key doesn't exists, create a new set and insert into the index
                Set<String> set = invertedIndex.get(word);
                // Since the set is a HashSet, a word repeated within one entry stores that entry's
                // id only once.
                if (set == null) {
                  set = new HashSet<>();
                  invertedIndex.put(word, set);
                }

                // add the id into the set for that word
                set.add(id);
              }
            }
          }
        }

        eventType = parser.next();
      }

      Log.i(TAG, "Inverted index was created successfully.");

    } catch (Exception e) {
      throw e;
    }

    return invertedIndex;
  }

  /**
   * Drops five fixed code points and keeps every other char in order; for example, a 4-char token
   * containing one of them returns 3 chars.
   */
  private String removeAccents(String str) {
    int size = str.length();
    StringBuffer buf = new StringBuffer(size);
    for (int i = 0; i < size; i++) {
      char ch = str.charAt(i);
      if ((ch != '\u0650') && (ch != '\u064E') && (ch != '\u064F') && (ch != '\u0651')
          && (ch != '\u0614')) {
        buf.append(ch);
      }
    }
    return buf.toString();
  }
}
