/*
 * Holds the poem lists in static fields. Next and previous poem are looked up in the filtered list
 * while one is set, otherwise in the full title list, and both wrap around at the ends.
 */
package com.ixvavia.mirzaghalib.activity;

import com.ixvavia.mirzaghalib.model.Poem;

import java.util.ArrayList;
import java.util.List;

public class DataHolder
{
  public static List<Poem> titles = new ArrayList<Poem>();
  public static List<Poem> lastFilteredTitles = null;
  public static List<String> favoritePoems = new ArrayList<String>();
  
  
  public static Poem getNextPoem(Poem poem)
  {
    List<Poem> list = getCurrentList();
    // A poem that is not in the list gives -1. Next then returns index 0, and previous reaches -2
    // and wraps to the last poem. An empty list makes get throw.
    int poemListIndex = list.indexOf(poem);
    poemListIndex = (poemListIndex + 1);
    if (poemListIndex >= list.size())
    {
      // With three poems, next from index 2 gives 3, which wraps to 0.
      poemListIndex = 0;
    }
    return list.get(poemListIndex);
  }
  
  private static List<Poem> getCurrentList()
  {
    return (lastFilteredTitles != null) ? lastFilteredTitles : titles;
  }

  public static Poem getPreviousPoem(Poem poem)
  {
    List<Poem> list = getCurrentList();
    int poemListIndex = list.indexOf(poem);
    poemListIndex = (poemListIndex - 1);
    if (poemListIndex < 0)
    {
      poemListIndex = list.size() - 1;
    }
    return list.get(poemListIndex);
  }
}
