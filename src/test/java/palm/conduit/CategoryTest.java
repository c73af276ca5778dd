/*
 * Builds category lists, writes them as a block with Category.toBytes, reads the block back with
 * Category.parseCategories, and checks names, ids, indices and dirty flags. Each test builds its
 * own list, through the categories helper or by hand, so the tests share no state.
 */
package palm.conduit;

import java.io.IOException;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import org.junit.Test;

/**
 * The category block: Category.toBytes and Category.parseCategories.
 */
public class CategoryTest {

  /** The sixteen categories of a block, named as given, the rest empty. */
  static Vector categories(String... names) {
    Vector categories = new Vector();
    for (int i = 0; i < Category.MAX_CATEGORIES; i++) {
      // Named slots get the id 200 plus their position, so an id never equals its slot's index or
      // the 0 that empty slots carry. The third argument is the index, which the first test reads
      // back with getIndex.
      categories.addElement(new Category(i < names.length ? names[i] : "", i < names.length ? 200 + i : 0, i));
    }
    return categories;
  }

  @Test
  public void aBlockRoundTripsNamesIdsAndDirtyFlags() throws Exception {
    Vector written = categories("Unfiled", "Business", "A very long category name");
    ((Category)written.elementAt(1)).setIsModified(true);
    ((Category)written.elementAt(15)).setIsModified(true);

    byte[] bytes = Category.toBytes(written);
    assertEquals(274, bytes.length);
    // Slots 15 and 1 are dirty, and the first two bytes are expected to be 0x80 and 0x02. Together
    // they make the 16-bit word 0x8002, which has bit 15 and bit 1 set.
    assertEquals((byte)0x80, bytes[0]);
    assertEquals((byte)0x02, bytes[1]);

    Vector read = Category.parseCategories(bytes);
    assertEquals(16, read.size());
    Category business = (Category)read.elementAt(1);
    assertEquals("Business", business.getName());
    assertEquals(201, business.getId());
    assertEquals(1, business.getIndex());
    assertTrue(business.isModified());
    assertFalse(((Category)read.elementAt(0)).isModified());
    assertTrue(((Category)read.elementAt(15)).isModified());
    // The 25-character name comes back cut to its first 16 characters, while its id 202 is kept.
    assertEquals("A very long cate", ((Category)read.elementAt(2)).getName());
    assertEquals(202, ((Category)read.elementAt(2)).getId());
    assertEquals("", ((Category)read.elementAt(3)).getName());
  }

  @Test
  public void aOneLetterNameIsKept() throws Exception {
    Vector read = Category.parseCategories(Category.toBytes(categories("A")));
    assertEquals("A", ((Category)read.elementAt(0)).getName());
  }

  @Test
  public void aShortListLeavesTheOtherSlotsEmpty() throws Exception {
    Vector written = new Vector();
    written.addElement(new Category("Unfiled"));
    Vector read = Category.parseCategories(Category.toBytes(written));
    assertEquals(16, read.size());
    assertEquals("Unfiled", ((Category)read.elementAt(0)).getName());
    assertEquals("", ((Category)read.elementAt(1)).getName());
    // parseCategories still gives sixteen slots, and those the written list lacked come back with
    // an empty name and id 0.
    assertEquals(0, ((Category)read.elementAt(15)).getId());
  }

  @Test
  public void moreThanSixteenCategoriesAreRefused() {
    // With no names the helper already fills all sixteen slots, so adding one makes seventeen.
    Vector categories = categories();
    categories.addElement(new Category("Extra"));
    try {
      Category.toBytes(categories);
      fail("wrote seventeen categories");
    } catch (IOException e) {
      assertEquals("Error: maximum categories exceeded", e.getMessage());
    }
  }
}
