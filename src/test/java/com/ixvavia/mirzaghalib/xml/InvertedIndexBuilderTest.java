/*
 * Builds an inverted index from a small dewan XML read as UTF-8 and checks that it maps each word
 * to the set of entry ids holding it. Words come from both lines and notes, and punctuation such
 * as the Urdu comma and parentheses does not stay in a key. Diacritics are removed before a word
 * becomes a key.
 */
package com.ixvavia.mirzaghalib.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvertedIndexBuilderTest {

  @Test
  public void eachWordMapsOnceToEveryEntryThatHoldsItWithoutDiacritics() throws Exception {
    String xml = "<dewan><dewan-entry id=\"7\" index=\"0\"><verse index=\"1\">"
        + "<line>دلِ ناداں، دل</line><line>(غم) عشق</line></verse></dewan-entry>"
        + "<dewan-entry id=\"9\" index=\"1\"><verse index=\"1\"><line>دل کا غمّ</line></verse>"
        + "<notes><note>عشق</note></notes></dewan-entry></dewan>";
    Map<String, Set<String>> index =
        new InvertedIndexBuilder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).build();

    // دل appears twice in entry 7 and once in 9, yet the set holds each id once.
    assertEquals(new HashSet<String>(Arrays.asList("7", "9")), index.get("دل"));
    // غم inside parentheses in 7 and with a shadda in 9 both reduce to the same key.
    assertEquals(new HashSet<String>(Arrays.asList("7", "9")), index.get("غم"));
    // In entry 9, عشق occurs only in a note, which still counts.
    assertEquals(new HashSet<String>(Arrays.asList("7", "9")), index.get("عشق"));
    assertEquals(new HashSet<String>(Arrays.asList("7")), index.get("ناداں"));
    // With its zer removed, دلِ is stored only under دل.
    assertFalse(index.containsKey("دلِ"));
  }
}
