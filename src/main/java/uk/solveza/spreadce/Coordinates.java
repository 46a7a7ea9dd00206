package uk.solveza.spreadce;

/** Point22 under the name a column buffer gives its dimensions (x columns, y rows). */
class Coordinates extends Point22 {
}
