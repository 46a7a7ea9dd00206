package uk.solveza.spreadce;

/**
 * Holds exactly two Criterion objects, created up front so neither slot starts out null.
 */
class ProbePair {
    final Criterion [] probes = { new Criterion ( ) , new Criterion ( ) };
    // the same two conditions under the names the Custom AutoFilter dialog uses
    final Criterion [] entries = probes;
    final Criterion [] conditions = probes;
}
