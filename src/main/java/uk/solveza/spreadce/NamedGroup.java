/*
 * Holds a name and a PendingSheet list, both null until they are assigned.
 */
package uk.solveza.spreadce;

import java.util.ArrayList;

class NamedGroup {
  String name = null;
  ArrayList<PendingSheet> items = null;
}
