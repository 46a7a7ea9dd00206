/*
 * Builds and holds one Value, Counters, Session2, Buckets, Window and FlagPair together.
 */
package uk.solveza.spreadce;

class State {
    final Value total = new Value();
    final Counters keys = new Counters();
    final Session2 session = new Session2();
    final Buckets buckets = new Buckets();
    final Window window = new Window();
    final FlagPair flags = new FlagPair();
}
