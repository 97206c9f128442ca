// Stand-in for emoji2's androidx.emoji2.text.MetadataRepo.
package a0;

public class d_2 {
}
