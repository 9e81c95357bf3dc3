// Stand-in for the host app's infrastructure library: LetterSelectedListener, implemented by
// list adapters so an index bar can jump to a letter's first row.
package com.velralio.infrastructure.ui;

public interface LetterSelectedListener {
	/** Returns the list position where entries for the given letter first appear, or -1. */
	int getPositionForSection(String currentSelectedLetter);
}
