package IxtaRio;

import java.sql.Types;

/**
 * The SQL TRIM string function.
 */
public class TrimFunction extends SqlFunction
{
 /**
  * Mode for leading.
  */
 private static int leadingMode  = 0;

 /**
  * Mode for trailing.
  */
 private static int trailingMode = 1;

 /**
  * Mode for both.
  */
 private static int bothMode     = 2;

 public TrimFunction()
 {
  // The function name, its VARCHAR result, then at least 1 and at most 3 arguments.
  super("TRIM", Types.VARCHAR, 1, 3);
 }

 /**
  * Trims the string by the mode in the first argument.
  *
  * @param connection the connection
  * @param data       mode, then the string, or the characters to remove and the string
  * @return the trimmed string
  * @throws Exception
  */
 @Override
 public Object evaluate(ConnectionBase connection, Object [] data) throws Exception
 {
  checkArguments(data);

  String text       = null;
  // With only two arguments the characters to remove default to a single space.
  String removeText = " ";
  int    mode       = bothMode;

  // LEADING, TRAILING, or BOTH
  String modeName = ValueConverter.asString(data[0], null);

  if (SettingsUtil.equalsIgnoreCase("LEADING", modeName) == true)
  {
   mode = leadingMode;
  }
  else if (SettingsUtil.equalsIgnoreCase("TRAILING", modeName) == true)
  {
   mode = trailingMode;
  }
  else if (SettingsUtil.equalsIgnoreCase("BOTH", modeName) == true)
  {
   mode = bothMode;
  }
  else
  {
   throw DriverErrors.create("Function", 
		   Messages.format("The first parameter of function TRIM is invalid. The possible values are 'LEADING', 'TRAILING' or 'BOTH'."), new Object[0]);
  }

  // string to trim and the string to remove
  if (data.length == 2)
  {
   text = ValueConverter.asString(data[1], null);
  }
  else if (data.length == 3)
  {
   removeText = ValueConverter.asString(data[1], null);
   text       = ValueConverter.asString(data[2], null);
  }

  // A null removal set from a three-argument call gives a null result, as in SQL.
  if (removeText == null)
  {
   return null;
  }

  // Null or empty input is returned as given, so null stays null and "" stays "".
  if (SettingsUtil.isNullOrEmpty(text) == true)
  {
   return text;
  }

  if (mode == leadingMode)
  {
   return trimLeading(removeText, text);
  }
  else if (mode == trailingMode)
  {
   return trimTrailing(removeText, text);
  }
  else
  {
   return trimBoth(removeText, text);
  }
 }

 /**
  * Trims leading and trailing characters.
  * 
  * @param removeText
  * @param text
  * @return
  */
 private static String trimBoth(String removeText, String text)
 {
  // Every character in removeText is trimmed individually, so "ab" removes any run of 'a' and 'b',
  // not the substring "ab".
  char[] chars = removeText.toCharArray();

  int     i          = 0;
  boolean trimNext   = true;
  int     end        = text.length();
  boolean anyTrimmed = true;

  while (i < end && trimNext)
  {
   trimNext = false;

   for (int j = 0; j < chars.length; j++)
   {
    if (text.charAt(i) == chars[j])
    {
     trimNext = true;
     i++;

     break;
    }
   }
  }

  // Stops at i, so a string made wholly of removable characters trims to "" without the ends
  // crossing.
  while (end > i && anyTrimmed == true)
  {
   anyTrimmed = false;

   for (int j = 0; j < chars.length; j++)
   {
    if (text.charAt(end - 1) == chars[j])
    {
     end--;
     anyTrimmed = true;

     break;
    }
   }

   if (anyTrimmed == false)
   {
    break;
   }
  }

  // The string is returned as it is when nothing was trimmed.
  if (i > 0 || end < text.length())
  {
   text = text.substring(i, end);
  }

  return text;
 }

 /**
  * Trims leading characters.
  * 
  * @param removeText
  * @param text
  * @return
  */
 private static String trimLeading(String removeText, String text)
 {
  char[] chars = removeText.toCharArray();

  int     i        = 0;
  boolean trimNext = true;
  int     end      = text.length();

  while (i < end && trimNext)
  {
   trimNext = false;

   for (int j = 0; j < chars.length; j++)
   {
    if (text.charAt(i) == chars[j])
    {
     trimNext = true;
     i++;

     break;
    }
   }
  }

  if (i > 0)
  {
   text = text.substring(i, end);
  }

  return text;
 }

 /**
  * Trims trailing characters.
  * 
  * @param removeText
  * @param text
  * @return
  */
 private static String trimTrailing(String removeText, String text)
 {
  char[] chars = removeText.toCharArray();

  int     i          = 0;
  int     end        = text.length();
  boolean anyTrimmed = true;

  // i stays 0; the loop only shrinks delta from the right.
  while (end > i && anyTrimmed)
  {
   anyTrimmed = false;

   for (int j = 0; j < chars.length; j++)
   {
    if (text.charAt(end - 1) == chars[j])
    {
     end--;
     anyTrimmed = true;

     break;
    }
   }

   if (anyTrimmed == false)
   {
    break;
   }
  }

  if (end < text.length())
  {
   text = text.substring(i, end);
  }

  return text;
 }
}
