/*
 * Version and size integers plus a 112-byte buffer, all zero at creation.
 */
package uk.solveza.spreadce;

class Header {
    int version = 0;
    int size = 0;
    byte[] bytes = new byte[112];
}
