/*
 * Holds the message reported when a file containing macro sheets cannot be opened, with one entry
 * per interface language in the same index order as the other label tables. Every entry is the
 * same English text.
 */
package uk.solveza.spreadce;

class ErrorMessages {

/**
 * Each entry carries one %s specifier, so formatting it with no argument throws
 * MissingFormatArgumentException.
 */
static final String macroSheetErrors[] = {
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets",
	"Cannot open %s file containing Macro sheets"
	};

} // class ErrorMessages
