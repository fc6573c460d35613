/*
 * Builds one Poem from a UTF-8 XML stream by pull parsing until it reaches the dewan-entry whose
 * first attribute equals poemId. It takes the poem index from that entry's second attribute.
 * Inside the entry, each verse becomes a Verse holding its line texts and is added to the poem at
 * its end tag, and each non-empty note becomes a numbered Note. Parsing stops at that entry's end
 * tag, and if no entry matches, an empty Poem is returned. The stream is read through once, so
 * each instance parses only once.
 */
package com.ixvavia.mirzaghalib.xml;

import android.text.TextUtils;

import com.ixvavia.mirzaghalib.model.Note;
import com.ixvavia.mirzaghalib.model.Poem;
import com.ixvavia.mirzaghalib.model.Verse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPoemParser {

	private static final String TAG = XmlPoemParser.class.getName();

	private final String poemId;
	private final InputStream xmlInputStream;

	public XmlPoemParser(InputStream xml, String poemId) {
		this.poemId = poemId;
		this.xmlInputStream = xml;
	}

  @SuppressWarnings("CharsetObjectCanBeUsed")
	public Poem parse() throws Exception {
		Poem poem = new Poem();
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();

      InputStreamReader inputStream = new InputStreamReader(xmlInputStream, Charset.forName("UTF-8"));
      BufferedReader br = new BufferedReader(inputStream);
      parser.setInput(br);

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG
						&& parser.getName().equals("dewan-entry")) {
					// Attributes are read by position, so the XML must put the id first and the
					// index second.
					String entryId = parser.getAttributeValue(0);
					String entryIndex = parser.getAttributeValue(1);

					if (entryId.equals(poemId)) {

					// A non-numeric index throws NumberFormatException, which propagates out of
					// parse.
					int poemIndex = Integer.parseInt(entryIndex);
					poem.setIndex(poemIndex);

					eventType = parser.next();
					Verse verse = null;
					int lineIndex = 0;

					while (eventType != XmlPullParser.END_DOCUMENT) {
						// getName is null on text events, but every check below tests eventType
						// first, so name is only read on tags.
						String name = parser.getName();

						if (eventType == XmlPullParser.END_TAG
							&& name.equals("dewan-entry")) {
						  break;
						}

						if (eventType == XmlPullParser.START_TAG
                && name.equals("verse")) {
							lineIndex = 0;
							verse = new Verse();

							for (int i = 0; i < parser.getAttributeCount(); i++) {
								String attributeName = parser.getAttributeName(i);
								if ("index".equals(attributeName)) {
									verse.setIndex(Integer
                      .parseInt(parser.getAttributeValue(i)));
								} else if ("emphasis".equals(attributeName)) {
									// Boolean.valueOf gives true only for "true" in any letter
									// case, and false for any other value.
									verse.setEmphasised(
                      Boolean.valueOf(parser.getAttributeValue(i)));
								}
							}
						}

						if (eventType == XmlPullParser.END_TAG
								&& name.equals("verse")) {
							poem.addVerse(verse);
						}

						if (eventType == XmlPullParser.START_TAG
								&& name.equals("line")) {
							// This steps onto the line's text and expects it to sit directly
							// inside a verse, since verse must already be non-null.
							eventType = parser.next();
							verse.addLine(parser.getText());
							lineIndex++;
						}

						if (eventType == XmlPullParser.START_TAG
								&& name.equals("notes")) {
							// Numbering starts at 1 and counts only notes with text, so notes "a",
							// empty, "b" become 1 and 2.
							int i = 1;
							while (true) {
								eventType = parser.next();

								if (eventType == XmlPullParser.END_TAG
										&& parser.getName().equals("notes")) {
									break;
								}

								if (eventType == XmlPullParser.START_TAG
										&& parser.getName().equals("note")) {
									eventType = parser.next();

                  if (eventType == XmlPullParser.TEXT &&
                      !TextUtils.isEmpty(parser.getText())) {
                    poem.addNote(new Note(i++, parser.getText()));
                  }
								}
							}
						}

						eventType = parser.next();
					}

					// Leaves the outer loop once the matching entry is read, so later entries are
					// never scanned.
					break;
					}
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			throw e;
		}

		return poem;
	}
}
