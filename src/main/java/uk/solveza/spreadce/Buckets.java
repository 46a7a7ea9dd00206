/*
 * Holds a fixed array of six Buckets, each created inactive with zero bounds.
 */
package uk.solveza.spreadce;

class Buckets {
    final Bucket[] buckets = {new Bucket(), new Bucket(), new Bucket(), new Bucket(), new Bucket(), new Bucket()};
}
