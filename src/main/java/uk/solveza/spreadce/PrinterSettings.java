package uk.solveza.spreadce;

/**
 * The printer's settings (a Windows DEVMODE) a sheet of an Excel 5 to 97 file keeps in its PLS
 * record: the device and form names, the DEVMODE fields and the driver's own data.
 */
class PrinterSettings {
    String deviceName = null;
    String formName = null;
    int specVersion = 0, driverVersion = 0, size = 0, driverExtra = 0, fields = 0;
    int orientation = 0, paperSize = 0, paperLength = 0, paperWidth = 0, scale = 0, copies = 0;
    int defaultSource = 0, printQuality = 0, color = 0, duplex = 0, yResolution = 0, ttOption = 0;
    int collate = 0, logPixels = 0, bitsPerPel = 0, pelsWidth = 0, pelsHeight = 0;
    int displayFlags = 0, displayFrequency = 0;
    byte[] driverData = null;
}
