/*
 * Static helpers for reading a spreadsheet file and adjusting cell widths. readVersion classifies
 * the file through detectFormat and rewinds it so the caller can read from the start; readString
 * reads 16-bit character units; setAllWidths writes one width into every cell format of the
 * document at the current undo position.
 */
package uk.solveza.spreadce;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

class LayoutHelper {

//----------------------------- readVersion >-----------------------------------------//

static
int readVersion (RandomAccessFile rafIn)
{
// detectFormat seeks to 0 and reads five bytes, leaving the pointer past them; the seek below
// undoes that.
int result = detectFormat (rafIn);

try
    {
    // rewind to the start of the file

    rafIn.seek (0L);
    }

catch (IOException e)
{
// ignored
}

return (result);
}

//----------------------------- readString >-----------------------------------------//

static
String readString (RandomAccessFile rafIn, int chars)
{
int             i;
StringBuilder   sb = new StringBuilder();

for (i = 0; i < chars; i++)
    {
    // Each character takes one readShort call, so chars counts 16-bit units, not bytes.
    sb.append ((char)StreamUtils.readShort (rafIn));
    }

return (sb.toString());
}

//----------------------------- setAllWidths >---------------------------------------//

static
void setAllWidths (int mode)
{
int                      i;
ArrayList                cells;
DocumentEntry			document;

// A mode of 100 leaves every width unchanged.
if (mode != 100)
    {
    document = (DocumentEntry)Global.sUndoStack.get (Global.sUndoIndex);
    cells = document.cells;

    for (i = 0; i < cells.size(); i++)
        {
        ((CellFormat)cells.get (i)).width = mode;
        }
    }
}

//----------------------------- detectFormat >---------------------------------------//

// detect the binary biff format from the first bytes of the file

static
int detectFormat (RandomAccessFile file)
{
final int       E_UNSUPPORTED = 0;
final int       E_BIFF5 = 1;
final int       E_BIFF8 = 2;

int             version;
int             result = E_UNSUPPORTED;
byte[]          signature = new byte[5];

try
    {
    file.seek (0L);
    }
catch (IOException e)
    {
    // ignored
    }

try
    {
    version = file.read (signature);
    }
catch (IOException e)
    {
    version = 0; // trap  error condition to return with 'E_UNSUPPORTED'
    }

// A file shorter than five bytes, or a read that hits end of file and returns -1, fails this test
// and stays unsupported.
if (version == signature.length)
    {
    if (signature[0] == 9)
        {
        version = Evaluator.toWord ((int)signature[1] & 0x00ff, (int)signature[2] & 0x00ff);

        // Example: a word of 268 lies in 267..271 and gives 2; 264 lies between the ranges and
        // gives 0.
        if (version >= 9 && version <= 262)
            {
            result = E_BIFF5;
            }

        else if (version >= 267 && version <= 271)
            {
            result = E_BIFF8;
            }

		// else not a valid scheme, return E_UNSUPPORTED
        }
    }

return (result);
}

//-------------------------- end class LayoutHelper >-------------------------------------//

} // class LayoutHelper
