// Stand-in for androidx.core's FontResourcesParserCompat.FontFamilyFilesResourceEntry.
package app.fontresources;

public class FontFamily {
}
