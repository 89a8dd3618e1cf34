/*
 * Checks the pieces that the searches and the loading rest on: the order and no-double rules of
 * Documents, splitting on spaces, how QuickSort keeps titles and modules paired, pages past the
 * 32nd bit of an index row, when a CONCAT file is taken, and solutions spread over several lines.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/** The rules that the searches and the loading rest on. */
public class RulesTest extends AppletTest
{
  /**
   * Builds a set from module and document pairs, each with part 0; a capacity of 10 fits five
   * pairs.
   */
  static Documents docs(int... moduleAndDoc) {
      Documents d = new Documents(10);
      for (int i=0; i<moduleAndDoc.length; i+=2) {
          d.ajoute(moduleAndDoc[i], moduleAndDoc[i + 1], 0);
      }
      return d;
  }

  static String held(Documents d) {
      StringBuilder s = new StringBuilder();
      for (int r=0; r<d.get_nbdoc(); r++) {
          s.append(d.get_ModuleNumber(r)).append(':').append(d.get_DocIndex(r)).append(' ');
      }
      return s.toString().trim();
  }

  @Test
  public void documentsIntersectAndUniteKeepingOrderWithoutDoubles() {
      // d holds 1:4 1:2 2:4 1:7. The intersection drops 1:2 and keeps d's order, not the other
      // set's. The union then adds 1:9 and 3:0 and skips 1:4. copy empties c first, so 5:5 is
      // gone.
      Documents d = docs(1, 4, 1, 2, 2, 4, 1, 7);
      assertEquals(0, d.isfound(1, 2, 0));
      assertTrue(d.isfound(2, 2, 0) != 0);
      d.intersection(docs(1, 7, 2, 4, 1, 4));
      assertEquals("1:4 2:4 1:7", held(d));
      d.union(docs(1, 9, 1, 4, 3, 0));
      assertEquals("1:4 2:4 1:7 1:9 3:0", held(d));
      Documents c = docs(5, 5);
      c.copy(d);
      assertEquals("1:4 2:4 1:7 1:9 3:0", held(c));
  }

  @Test
  public void decomposeStepsOverDoubledSpaces() {
      // The empty pieces between doubled spaces are dropped, not returned.
      assertArrayEquals(new String[] {"control", "panel", "x"}, new dssearch().decompose("control  panel   x", " "));
  }

  @Test
  public void quickSortKeepsEachModuleWithItsTitle() {
      String[] titles = {"Setup", "Reference", "User guide", "Api", "Reference", "Zoo", "Index"};
      String[] modules = new String[titles.length];
      for (int i=0; i<titles.length; i++) {
          modules[i] = "m-" + titles[i];
      }
      // Both Reference titles stay, each with its own module.
      new dssearch().QuickSort(titles, modules, 0, titles.length - 1);
      assertArrayEquals(new String[] {"Api", "Index", "Reference", "Reference", "Setup", "User guide", "Zoo"}, titles);
      for (int i=0; i<titles.length; i++) {
          assertEquals("m-" + titles[i], modules[i]);
      }
  }

  @Test
  public void bitsPastThe32ndPageFindTheirPage() throws Exception {
      write("INDEXFile.txt", "big\nBig\n");
      // 34 pages take (34 + 31) / 32 = 2 ints per word: page 31 is bit 31, the sign bit, of the
      // first int, and page 33 is bit 1 of the second.
      for (int p=0; p<34; p++) {
          String n = String.format("%02d", p);
          page("big/p" + n + ".htm", "Page " + n, p == 1 || p == 31 || p == 33 ? "rare word" : "common word");
      }
      index();
      start();
      assertEquals(Arrays.asList("Big - Page 01", "Big - Page 31", "Big - Page 33"), search("rare", 0));
      assertEquals(Arrays.asList("big/p01.htm", "big/p31.htm", "big/p33.htm"), app.getResultsUrl());
  }

  @Test
  public void concatFileIsTakenOnlyWithItsHeader() throws Exception {
      sample();
      index("concat.txt");
      byte[] concat = Files.readAllBytes(new File(tmp.getRoot(), "concat.txt").toPath());
      write("bad.txt", "mkix1.0\n");
      // A file of just one mkix1.0 line leaves CONCAT null, and the search still works from the
      // module files.
      start("CONCAT=bad.txt");
      assertNull(app.CONCAT);
      assertEquals(JobsTest.AND, search("control panel", 0));
      leave();
      // The same concatenated index placed after an xmlDescription line is taken with no errors.
      byte[] header = "xmlDescription=site\n".getBytes();
      byte[] withHeader = Arrays.copyOf(header, header.length + concat.length);
      System.arraycopy(concat, 0, withHeader, header.length, concat.length);
      Files.write(new File(tmp.getRoot(), "concat2.txt").toPath(), withHeader);
      start("CONCAT=concat2.txt");
      assertNotNull(app.CONCAT);
      assertEquals(0, dssearch.NbERRORMessage);
      assertEquals(JobsTest.AND, search("control panel", 0));
  }

  @Test
  public void solutionsWithMoreLinesThanModulesSelectAllTheirModules() throws Exception {
      sample();
      index();
      start("SOLUTION=solutions.txt");
      check(app.checkall, false);
      app.bookchoicesol.select(0);
      app.bookchoicesol.select(1);
      // Printing solution gives guide and ref, and Setup solution gives guide and install, so all
      // three modules are searched and Setup is found too.
      assertEquals(Arrays.asList("Installation guide - Setup", "Reference - Options", "User guide - Introduction",
              "User guide - Printing"), search("panel", 0));
  }
}
