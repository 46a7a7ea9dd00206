/*
 * Reads and writes name=value settings in an ini text file by scanning it one character at a time.
 * Each character is classed into one of seven token columns, and the state table
 * Global.sFunctionArgTypes gives the next state, which decides whether the character extends a
 * section name, a key or a value. readValue gathers a value. findSection measures where a section
 * or key lies, and writeValue uses those character counts to append, insert or replace text; the
 * last two copy the file to a sibling .tmp file and rename it over the original.
 */
package uk.solveza.spreadce;

import java.io.File;

class IniFile {
   
   // Read runtime setting; negative values keep the default.
   static int readIntSetting(String key, String name, int initial, String path) {
   
      String value;
      int number;
      
      value = readValue(key, name, "", path);
      
      if (value.length() != 0) {
         number = Integer.valueOf(value).intValue();
         if (number >= 0) {
            initial = number;
         }
      }
      
      return initial;
   }
   
   // Find section and possibly key in ini file.
   static int findSection(String filePath, String section, String key, int[] lineEnd, int[] lineStart) {
   
      int result;
      boolean keyFound;
      StringBuilder buffer;
      int status;
      int token;
      int index;
      char delim;
      FileHandle file;
      
      result = 0;
      keyFound = false;
      
      buffer = new StringBuilder();
      status = 0;
      index = 0;
      
      file = TextFile.openRead(filePath);
      
      // Scan file characters.
      for (;;) {

         token = TextFile.readNewlineChar(file);
         if (token == -1) {
            // The end-of-file read is counted too, so the decrement after the loop leaves the
            // number of characters really read.
            index++;
            break;
         }
         
         delim = (char) token;
         index++;
         
         // Token columns: 0 space, 1 ';', 2 '\r', 3 '[', 4 ']', 5 '=', 6 any other character.
         switch (delim) {
            default:
               token = 6;
               break;
            case '\r':
               token = 2;
               break;
            case ';':
               token = 1;
               break;
            case '[':
               token = 3;
               break;
            case ']':
               token = 4;
               break;
            case '=':
               token = 5;
               break;
            case ' ':
               token = 0;
               break;
         }
         
         // Each step looks up the current state's row at the token's column; the steps below act
         // only on states 5, 6, 7, 13, 14 and 15.
         status = Global.sFunctionArgTypes[status][token];
         
         // A section starting after the match holds none of its keys, so the scan can end.
         if (status == 5 && result != 0) {
            break;
         }
         
         // Each section name is read afresh, as in readValue; else the name of a section that
         // did not match stays in front of the next one and a later section is never found.
         if (status == 5) {
            buffer.setLength(0);
         }
         
         if (status == 6) { // Normal character for section or key.
            buffer.append(delim);
         }
         
         if (status == 7 && buffer.toString().compareToIgnoreCase(section) == 0) {
            result = 1; // Found section.
            buffer.setLength(0);
         }
         
         if (status == 13 && result != 0) { // Normal character for key.
            buffer.append(delim);
         }
         
         if (status == 14 && result != 0) {
            if (buffer.toString().compareToIgnoreCase(key) == 0) {
               
               lineStart[0] = index;
               keyFound = true; // Found key.
            }
            buffer.setLength(0);
         }
         
         // Stop once past the found key's value.
         if (keyFound && status != 14 && status != 15) {
            break;
         }
      }
      
      // After a break this excludes the stopping character, so copying lineEnd characters stops
      // just before it.
      index--;
      lineEnd[0] = index;
      
      TextFile.close(file);
      
      if (result == 0) {
         result = 1; // Section not found.
      } else if (!keyFound) {
         result = 2; // Section found, key not found.
      } else {
         result = 3; // Key and section found.
      }
      
      return result;
   }
   
   // Return string value for given key within given section.
   // Pass null for key to read all keys in section.
   static String readValue(String section, String key, String value, String path) {
   
      boolean found;
      boolean result;
      StringBuilder name;
      StringBuilder buffer;
      int status;
      char delim;
      int token;
      FileHandle file;
      
      name = new StringBuilder();
      buffer = new StringBuilder();
      
      found = false;
      result = false;
      status = 0;
      
      file = TextFile.openRead(path);
      
      // Scan file characters.
      for (;;) {

         token = TextFile.readNewlineChar(file);
         if (token == -1) {
            break;
         }

         delim = (char) token;
         
         switch (delim) {
            default:
               token = 6;
               break;
            case '\r':
               token = 2;
               break;
            case ';':
               token = 1;
               break;
            case '[':
               token = 3;
               break;
            case ']':
               token = 4;
               break;
            case '=':
               token = 5;
               break;
            case ' ':
               token = 0;
               break;
         }
         
         status = Global.sFunctionArgTypes[status][token];
         
         // A section after the matching one ends the search; otherwise the name buffer restarts
         // for this section.
         if (status == 5) { // Start of section.
            if (found) {
               break;
            }
            name.setLength(0);
         }
         
         if (status == 6) { // Section name or key.
            name.append(delim);
         }
         
         if (status == 7 && name.toString().compareToIgnoreCase(section) == 0) {
            found = true; // Found section.
            name.setLength(0);
         }
         
         if (status == 13 && found) { // Key.
            name.append(delim);
         }
         
         if (status == 14 && found) { // Key or all values.
            if (key != null) {
               if (name.toString().compareToIgnoreCase(key) == 0) {
                  result = true;
               }
            } else {
               buffer.append(name.toString());
            }
            name.setLength(0);
         }
         
         // Only the matched key's value characters are kept, so a matched key with nothing after
         // '=' yields an empty string, not the default.
         if (status == 15 && result) { // Value.
            buffer.append(delim);
         }
         
         // Stop once past the found key's value.
         if (result && status != 14 && status != 15) {
            break;
         }
      }
      
      TextFile.close(file);
      
      if (key != null && result == false) {
         buffer.append(value);
      }
      
      return buffer.toString();
   }
   
   static boolean iniExists() {
      
      String filePath;
      
      filePath = iniPath();
      
      return (new File(filePath)).exists();
   }
   
   /**
    * Stores val as decimal text, -5 as -5; key names the section and name the key, as in
    * readIntSetting.
    */
   static int writeIntSetting(String key, String name, int val, String path) {
      return writeValue(key, name, Integer.toString(val), path);
   }
   
   // Write name=value string in section.
   static int writeValue(String section, String key, String value, String path) {
      int result;
      int[] lineEnd;
      int[] lineStart;
      int index, index1, index2, token;
      char delim;
      FileHandle origin;
      FileHandle copy;
      String tempPath;
      File oldFile;
      File newFile;
      
      result = 0;
      lineEnd = new int[1];
      lineStart = new int[1];
      
      switch (findSection(path, section, key, lineEnd, lineStart)) {
         case 1: // Missing section.
            copy = TextFile.openAppend(path);
            TextFile.writeText(copy, "[" + section + "]\r\n");
            TextFile.writeText(copy, key + "=" + value + "\r\n");
            TextFile.close(copy);
            break;
         case 2: // Section found, missing key.
            origin = TextFile.openRead(path);
            // The temporary file swaps the extension: settings.ini gives settings.tmp, and a path
            // with no '.' gives just tmp.
            tempPath = path.substring(0, path.lastIndexOf('.') + 1) + "tmp";
            copy = TextFile.openTruncated(tempPath);
            
            // Copy remainder of section.
            for (index1 = 0; index1 < lineEnd[0]; index1++) {
               delim = (char) TextFile.readNewlineChar(origin);
               TextFile.writeText(copy, String.valueOf(delim));
               if (delim == '\r') {
                  // Each copied '\r' is followed by a written '\n', so lines in the copy end in
                  // CRLF.
                  TextFile.writeText(copy, "\n");
               }
            }
            
            // Write name and value.
            TextFile.writeText(copy, key + "=" + value + "\r\n");
            
            // Copy rest of file.
            for (;;) {
               token = TextFile.readNewlineChar(origin);
               if (token == -1) {
                  break;
               }
               
               delim = (char) token;
               TextFile.writeText(copy, String.valueOf(delim));
               if (delim == '\r') {
                  TextFile.writeText(copy, "\n");
               }
            }
            
            TextFile.close(origin);
            TextFile.close(copy);
            
            oldFile = new File(path);
            oldFile.delete();
            newFile = new File(tempPath);
            newFile.renameTo(oldFile);
            break;
         case 3: // Section and key found.
            origin = TextFile.openRead(path);
            tempPath = path.substring(0, path.lastIndexOf('.') + 1) + "tmp";
            copy = TextFile.openTruncated(tempPath);
            
            // Copy line prior to value.
            for (index2 = 0; index2 < lineStart[0]; index2++) {
               delim = (char) TextFile.readNewlineChar(origin);
               TextFile.writeText(copy, String.valueOf(delim));
               if (delim == '\r') {
                  TextFile.writeText(copy, "\n");
               }
            }
            
            // Write new value.
            TextFile.writeText(copy, value);
            
            // Skip to end of line.
            for (index = lineStart[0]; index < lineEnd[0]; index++) {
               // Each pass drops one character of the old value, lineEnd - lineStart in all, so
               // only the new value stays on the line.
               TextFile.readNewlineChar(origin);
            }
            
            // Copy rest of file.
            for (;;) {
               token = TextFile.readNewlineChar(origin);
               if (token == -1) {
                  break;
               }
               
               delim = (char) token;
               TextFile.writeText(copy, String.valueOf(delim));
               if (delim == '\r') {
                  TextFile.writeText(copy, "\n");
               }
            }
            
            TextFile.close(origin);
            TextFile.close(copy);
            
            oldFile = new File(path);
            oldFile.delete();
            newFile = new File(tempPath);
            newFile.renameTo(oldFile);
            break;
      }
      
      result = 1;
   
      return result;
   }
   
   /**
    * Swaps everything after the last '.' of the application path for ini, so dir/app.bin gives
    * dir/app.ini; with no '.' the result is just ini.
    */
   static String iniPath() {
      
      String path = Evaluator.getAppPath();
      
      return path.substring(0, path.lastIndexOf('.') + 1) + "ini";
   }
   
}
