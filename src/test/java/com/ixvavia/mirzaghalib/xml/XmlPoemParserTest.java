/*
 * Parses one dewan-entry, picked by its id attribute, out of a dewan XML read as UTF-8 into a
 * Poem. The index comes from the entry's index attribute, and each verse keeps its lines in order.
 * An emphasis attribute of TRUE marks a verse, and empty notes are dropped. An id that matches no
 * entry gives a poem with no verses rather than an error.
 */
package com.ixvavia.mirzaghalib.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvavia.mirzaghalib.model.Poem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlPoemParserTest {

  private static final String XML = "<dewan>"
      + "<dewan-entry id=\"7\" index=\"6\"><verse index=\"1\"><line>غم</line><line>دل</line></verse></dewan-entry>"
      + "<dewan-entry id=\"9\" index=\"8\">"
      + "<verse index=\"1\"><line>ایک</line><line>دو</line></verse>"
      + "<verse index=\"2\" emphasis=\"TRUE\"><line>تین</line><line>چار</line></verse>"
      + "<notes><note>پہلا</note><note></note><note>دوسرا</note></notes>"
      + "</dewan-entry></dewan>";

  /**
   * Each call reads the shared XML again through a new stream, since the parser takes one stream
   * and one id.
   */
  private static Poem parse(String id) throws Exception {
    return new XmlPoemParser(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)), id).parse();
  }

  @Test
  public void theEntryWithTheIdGivesItsIndexVersesEmphasisAndNonEmptyNotes() throws Exception {
    Poem poem = parse("9");
    assertEquals(8, poem.getIndex());
    assertEquals(2, poem.getVerses().size());
    assertEquals(Arrays.asList("ایک", "دو"), poem.getVerses().get(0).getLines());
    assertFalse(poem.getVerses().get(0).isEmphasised());
    assertTrue(poem.getVerses().get(1).isEmphasised());
    // The empty middle note is dropped, so the second note kept is دوسرا.
    assertEquals(2, poem.getNotes().size());
    assertEquals("دوسرا", poem.getNotes().get(1).toString());

    // 8 is entry 9's index, not an id, so no entry matches and no verses are found.
    assertTrue(parse("8").getVerses().isEmpty());
  }
}
