package uk.solveza.spreadce;

/** MenuStrings under the name the menu code reads its labels by. */
class MenuLabels extends MenuStrings {
}
