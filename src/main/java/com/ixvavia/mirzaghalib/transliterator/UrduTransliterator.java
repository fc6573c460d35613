package com.ixvavia.mirzaghalib.transliterator;

import com.ixvavia.mirzaghalib.transliterator.tree.TreeNode;
import com.ixvavia.mirzaghalib.transliterator.tree.WordTree;

import java.util.List;

public class UrduTransliterator {


	public static List<String> transliterateWord(String word) {
		WordTree tree = new WordTree();

		TreeNode<Character> currentNode = tree.getRoot();

		char[] inputChars = word.toLowerCase().toCharArray();
		int index = 0;
		char prev = 0;
		int limit = inputChars.length;
		for(int i = 0; i < limit; i++) {
			char current = inputChars[i];
			char next = 0;

			if(i + 1 < limit) {
				next = inputChars[i + 1];
			}

			// avoid adding multiple 'e'
			if(current == 'e' && current == prev){
				continue;
			}

			CharContext ctx = new CharContext(prev, current, next);
			char[] urduChars;
			if(current >= 1536) {  // already an urdu character, taken as is
				urduChars = new char[1];
				urduChars[0] = current;
			}else{
				urduChars = UrduCharLookup.getUrduCharsFor(ctx);
			}
			if(urduChars != null) { // some characters may be ignored.
				List<TreeNode<Character>> leaves = tree.buildAllLeafNodes();

				// populates list of all leave of a word to word tree;
				for(TreeNode<Character> node : leaves) {
					for(char uc : urduChars) {
						node.addChildIfNotExists(new TreeNode<Character>(uc));
						// after a vowel, the character is also added beside the leaf,
						// so that words with the vowel left out are produced as well.
						if(index > 1 &&  (prev == 'a' || prev == 'e' || prev == 'i' || prev == 'o' || prev == 'u')) {
							node.getParent().addChildIfNotExists(new TreeNode<Character>(uc));
						}
					}

					// adding shadd character when two consective same characters 
					if(current == prev) {
						node.addChildIfNotExists(new TreeNode<Character>(UrduCharLookup.SHADD));
					}

					// the checks below add support for sh, ch, kh, gh words
					
					if(current == 'h' ){					
						if(prev == 's') {
							node.getParent().addChildIfNotExists(new TreeNode<Character>(UrduCharLookup.SHEEN));
						} else if(prev == 'c'){
							node.getParent().addChildIfNotExists(new TreeNode<Character>(UrduCharLookup.CHEH));
						} else if(prev == 'k') {
							node.getParent().addChildIfNotExists(new TreeNode<Character>(UrduCharLookup.KHEH));
						} else if(prev == 'g') {
							node.getParent().addChildIfNotExists(new TreeNode<Character>(UrduCharLookup.GHAIN));
						}
					}
				}

				currentNode = currentNode.getChildAt(0);

				prev = current;
				index ++;
			}
		}
		return tree.buildWords();
	}
}
