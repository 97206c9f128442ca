// Stand-in for androidx.core's FontsContractCompat.FontInfo / FontResourcesParserCompat.FontFileResourceEntry (weight and italic).
package app.fonts;

public class FontFile {
    public int weight;

    public boolean italic;
}
