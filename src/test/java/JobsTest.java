/*
 * Runs the applet on the sample site and checks what a user sees: the screen after loading, the
 * AND, OR and exact-phrase results with their URLs, the module and solution scopes, the lines
 * printed when a result is opened, a word is found or help is asked for, the typed bracket
 * commands and the error window. Tests that call leave() midway restart the applet on changed
 * files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** One test for each thing the applet does for its user, from its start to its stop. */
public class JobsTest extends AppletTest
{
  /**
   * Options, Introduction and Printing are the only pages holding both control and panel;
   * Reference comes first because modules follow their sorted titles.
   */
  static final List<String> AND = Arrays.asList("Reference - Options", "User guide - Introduction", "User guide - Printing");

  @Test
  public void startSortsModulesByTitleAndLaysOutTheScreen() throws Exception {
      sample();
      index();
      start("GO_TITLE=Search it");
      // Each module folder moves with its title, so install, ref and guide match Installation
      // guide, Reference and User guide.
      assertEquals(Arrays.asList("Installation guide", "Reference", "User guide"), Arrays.asList(dssearch.TitleProduct).subList(0, 3));
      assertEquals(Arrays.asList("install", "ref", "guide"), Arrays.asList(dssearch.ModuleToCheck).subList(0, 3));
      assertEquals("Search it", app.GO.getLabel());
      assertEquals("Match whole word", app.checkword.getLabel());
      assertEquals("AND", app.typeofsearch.getItem(0));
      assertEquals("OR", app.typeofsearch.getItem(1));
      assertEquals("Exact phrase", app.typeofsearch.getItem(2));
      assertEquals("All documents", app.checkall.getLabel());
      assertEquals("HELP", app.help.getLabel());
      assertEquals("Results", app.OUTPUT.getLabel());
      for (java.awt.Component c : new java.awt.Component[] {app.textfield, app.GO, app.checkword, app.typeofsearch, app.bookchoice, app.checkall, app.help, app.OUTPUT}) {
          assertSame(app, c.getParent());
      }
      assertTrue(app.bookchoice.isVisible());
      // a blank line at the end of INDEXFile or SOLUTION is no module and no solution
      leave();
      write("INDEXFile.txt", "guide\nUser guide\nref\nReference\ninstall\nInstallation guide\n\n");
      write("solutions.txt", "guide\nPrinting solution\n\n");
      start("SOLUTION=solutions.txt");
      assertEquals(Arrays.asList("Installation guide", "Reference", "User guide"), Arrays.asList(app.bookchoice.getItems()));
      assertEquals(Arrays.asList("Printing solution"), Arrays.asList(app.bookchoicesol.getItems()));
  }

  @Test
  public void loadingFillsTheScopeListWithEachTitleOnce() throws Exception {
      sample();
      page("more/extra.htm", "Extra", "More reference.");
      // Module more shares the title Reference: the scope list shows that title once, yet searches
      // still reach more.
      write("INDEXFile.txt", "guide\nUser guide\nref\nReference\ninstall\nInstallation guide\nmore\nReference\n");
      index();
      start();
      // It is 1 once a load has ended; later tests set it to 0 to mean that loading is not done.
      assertEquals(1, app.index_charges);
      assertEquals(Arrays.asList("Installation guide", "Reference", "User guide"), Arrays.asList(app.bookchoice.getItems()));
      assertEquals(Arrays.asList("Reference - Extra"), search("more", 0));
      // a BUTTON_COLOR that is not r,g,b changes the buttons' color alone
      leave();
      start("BUTTON_COLOR=red");
      assertEquals(1, app.index_charges);
      assertEquals(Arrays.asList("Reference - Extra"), search("more", 0));
  }

  @Test
  public void concatFileLoadsAndListsWhatIsMissing() throws Exception {
      sample();
      write("idx.txt", "guide\nUser guide\nref\nReference\n");
      // idx.txt names only guide and ref, so concat.txt lacks install, which INDEXFile.txt still
      // declares; solutions.txt names lost, which INDEXFile.txt lacks. Both go into the error
      // window and are left out of the scope lists.
      mkix.main(new String[] {tmp.getRoot().getPath(), "idx.txt", "concat.txt"});
      write("solutions.txt", "guide\nPrinting solution\nref\nPrinting solution\nlost\nLost solution\n");
      start("CONCAT=concat.txt", "SOLUTION=solutions.txt");
      assertEquals("concat.txt", app.CONCAT);
      assertEquals(1, app.index_charges);
      assertEquals("Errors have been detected", app.w.getTitle());
      assertEquals(Arrays.asList("Index for module install not found in concatenated file",
              "Module lost not declared in INDEXFile file"), texts(app.w));
      assertEquals(Arrays.asList("Reference", "User guide"), Arrays.asList(app.bookchoice.getItems()));
      assertEquals(Arrays.asList("Printing solution"), Arrays.asList(app.bookchoicesol.getItems()));
      assertEquals(AND, search("panel", 0));
  }

  @Test
  public void andListsPagesHoldingEveryWordOrPartOfIt() throws Exception {
      sample();
      index();
      start();
      assertEquals(AND, search("control panel", 0));
      assertEquals(Arrays.asList("ref/options.htm", "guide/intro.htm", "guide/print.htm"), app.getResultsUrl());
      // "print" is part of "printer", "print" and "printing": the page is listed once
      assertEquals(Arrays.asList("Reference - Commands", "User guide - Printing", "User guide - Introduction"), search("print", 0));
      check(app.checkword, true);
      // As a whole word, print is only in print.htm.
      assertEquals(Arrays.asList("User guide - Printing"), search("print", 0));
  }

  @Test
  public void orListsPagesHoldingAnyWordOnce() throws Exception {
      sample();
      index();
      start();
      // Setup holds only panel and Commands only control; each page appears once.
      assertEquals(Arrays.asList("Installation guide - Setup", "Reference - Commands", "Reference - Options",
              "User guide - Introduction", "User guide - Printing"), search("control panel", 1));
      // Words found nowhere take nothing away in OR mode.
      assertEquals(Arrays.asList("Installation guide - Setup"), search("qqq zzz driver", 1));
  }

  @Test
  public void exactPhraseReadsThePages() throws Exception {
      sample();
      index();
      start();
      // options holds it across a line break; print holds both words apart
      assertEquals(Arrays.asList("Reference - Options", "User guide - Introduction"), search("control panel", 2));
      assertEquals(Arrays.asList("ref/options.htm", "guide/intro.htm"), app.getResultsUrl());
  }

  @Test
  public void scopeSearchesTheSelectedModulesOnly() throws Exception {
      sample();
      index();
      start();
      // With All documents unchecked and no module chosen, nothing is searched.
      check(app.checkall, false);
      assertEquals(Arrays.asList("No Documentation Selected ..."), search("control", 0));
      select(app.bookchoice, "Reference");
      assertEquals(Arrays.asList("Reference - Commands", "Reference - Options"), search("control", 0));
      // driver is only in install, which is outside the scope, and the list that holds the message
      // is disabled.
      assertEquals(Arrays.asList("String not found in the selected documentations ..."), search("driver", 0));
      assertFalse(app.resultList.isEnabled());
  }

  @Test
  public void solutionsChooseTheirModules() throws Exception {
      sample();
      index();
      start("SOLUTION=solutions.txt");
      // Each solution appears once, though solutions.txt names it on two lines.
      assertEquals(Arrays.asList("Printing solution", "Setup solution"), Arrays.asList(app.bookchoicesol.getItems()));
      check(app.checkall, false);
      // The Products and Solutions boxes choose which scope list is shown.
      check(box("Products"), true);
      assertTrue(app.bookchoice.isVisible());
      assertFalse(app.bookchoicesol.isVisible());
      assertFalse(box("Solutions").getState());
      check(box("Solutions"), true);
      assertTrue(app.bookchoicesol.isVisible());
      assertFalse(app.bookchoice.isVisible());
      select(app.bookchoicesol, "Printing solution");
      assertEquals(AND, search("panel", 0));
      // Choosing Printing solution selects its modules, ref and guide, and the search runs on
      // them.
      assertEquals(Arrays.asList("Reference", "User guide"), Arrays.asList(app.bookchoice.getSelectedItems()));
  }

  @Test
  public void doubleClickOpensTheResultThroughThePage() throws Exception {
      sample();
      index();
      start("WINDOW_TITLE=Open in new window");
      search("control panel", 0);
      // The results are Options, Introduction and Printing, so index 1 is guide/intro.htm.
      app.resultList.select(1);
      click(app.resultList);
      // The output is read only after runner ends, since its lines may come from that thread.
      app.runner.join(5000);
      int shown = out().indexOf("ShowPage(guide/intro.htm, DS_SEARCH, control,panel)\n");
      // ShowPage gets the page, the window name DS_SEARCH and the words joined by a comma; n = 0;
      // and then temporisation for the first word must follow, in that order.
      assertTrue(out(), shown >= 0 && shown < out().indexOf("n = 0;\n") && out().indexOf("n = 0;\n") < out().indexOf("temporisation(control, DS_SEARCH)\n"));
      check(app.checknew, true);
      OUT.reset();
      click(app.resultList);
      // With New window checked, the target is new and no n = 0; line is printed.
      assertTrue(out(), out().contains("ShowPage(guide/intro.htm, new, control,panel)\n"));
      assertFalse(out().contains("n = 0;"));
  }

  @Test
  public void findNextPositionsOnTheChosenWord() throws Exception {
      sample();
      index();
      start();
      search("control panel", 0);
      // listinput holds the searched words in order.
      assertEquals("control", app.listinput.getItem(0));
      app.listinput.select(1);
      click(app.FIND);
      // Find prints chercheSurPage for the chosen word in DS_SEARCH.
      assertTrue(out(), out().contains("chercheSurPage(panel, DS_SEARCH)\n"));
      app.resultList.select(0);
      click(app.resultList);
      app.runner.join(5000);
      OUT.reset();
      app.listinput.select(0);
      // Picking a word in listinput after a result was opened prints n = 0; before that word's
      // chercheSurPage.
      item(app.listinput, "control", true);
      assertTrue(out(), out().contains("n = 0;\n") && out().indexOf("n = 0;\n") < out().indexOf("chercheSurPage(control, DS_SEARCH)\n"));
  }

  @Test
  public void helpShowsTheHelpFile() throws Exception {
      sample();
      index();
      start();
      click(app.help);
      // Help shows dssearch.htm from the code base, which is the site folder, in DS_SEARCH.
      assertTrue(out(), out().contains("showDocument: " + new File(tmp.getRoot(), "dssearch.htm").toURI() + " DS_SEARCH\n"));
  }

  @Test
  public void scopeAndResultsButtonsSwitchViews() throws Exception {
      sample();
      index();
      start();
      search("control", 0);
      // A search shows the results and hides the module list; INPUT and OUTPUT switch between the
      // two.
      assertTrue(app.resultList.isVisible());
      assertFalse(app.bookchoice.isVisible());
      click(app.INPUT);
      assertFalse(app.resultList.isVisible());
      assertTrue(app.bookchoice.isVisible());
      click(app.OUTPUT);
      assertTrue(app.resultList.isVisible());
      assertFalse(app.bookchoice.isVisible());
  }

  @Test
  public void resetDeselectsProductsAndSolutions() throws Exception {
      sample();
      index();
      start("SOLUTION=solutions.txt", "RESET=Reset");
      assertEquals("Reset", app.button_reset.getLabel());
      check(app.checkall, false);
      app.bookchoice.select(0);
      app.bookchoice.select(2);
      app.bookchoicesol.select(1);
      click(app.button_reset);
      // Reset clears the selections of both lists; the RESET param names its button.
      assertEquals(0, app.bookchoice.getSelectedIndexes().length);
      assertEquals(0, app.bookchoicesol.getSelectedIndexes().length);
  }

  @Test
  public void typedCommandsChangeModesAndRunNoSearch() throws Exception {
      sample();
      index();
      start("WINDOW_TITLE=Open in new window");
      // Bracketed words set modes or open windows; none of them starts a search, and the text
      // field is empty after [???].
      type("[nodebug]");
      assertFalse(dssearch.debug);
      type("[debug]");
      assertTrue(dssearch.debug);
      type("[secret]");
      assertTrue(dssearch.secret);
      type("[infos]");
      assertEquals("Search informations", app.w3.getTitle());
      assertTrue(texts(app.w3).contains("no error"));
      type("[newwindow]");
      assertTrue(app.flag_window);
      // [newwindow] also checks the New window box.
      assertTrue(app.checknew.getState());
      type("[nonewwindow]");
      assertFalse(app.flag_window);
      type("[???]");
      assertEquals("Search tips", app.w4.getTitle());
      assertEquals("", app.textfield.getText());
      assertFalse(out(), out().contains("Search running"));
  }

  @Test
  public void secretWordListAddsWordsToTheSearch() throws Exception {
      sample();
      index();
      start();
      type("[secret]");
      select(app.bookchoice, "Reference");
      // With [secret] on, an action on the product list opens the word list of the chosen module.
      click(app.bookchoice);
      assertEquals("Words for module ref", app.w2.getTitle());
      List<String> words = Arrays.asList(app.listwords.getItems());
      // The list holds ref's index words; driver is only in install.
      assertTrue(words.toString(), words.containsAll(Arrays.asList("commands", "listed", "panel")));
      assertFalse(words.contains("driver"));
      app.textfield.setText("control");
      select(app.listwords, "panel");
      click(app.listwords);
      // A chosen word is added after the typed text, with one space between them.
      assertEquals("control panel", app.textfield.getText());
  }

  @Test
  public void searchAskedWhileLoadingRunsWhenLoadingEnds() throws Exception {
      sample();
      index();
      start();
      // At 0 the applet takes loading as not done, so it keeps the search and shows a wait line.
      app.index_charges = 0;
      assertTrue(search("control", 0).contains("       Wait for the end of index loading ..."));
      // Calling run() on the test thread loads again and then runs the kept search, which gives
      // the four pages holding control.
      app.run();
      assertEquals(Arrays.asList("Reference - Commands", "Reference - Options", "User guide - Introduction", "User guide - Printing"), results());
  }

  @Test
  public void loadingErrorsOpenTheErrorWindow() throws Exception {
      sample();
      index();
      // An INDEXFile that does not exist opens the error window with its name.
      start("INDEXFile=missing.txt");
      assertEquals("Errors have been detected", app.w.getTitle());
      assertTrue(app.ERROR, app.ERROR.contains("missing.txt"));
      leave();
      // An fttoc of one mkix1.0 line is refused: loading ends with index_charges at 0, and the one
      // message is shown and also listed by [infos].
      write("ref/index/fttoc.txt", "mkix1.0\n");
      start();
      assertEquals("Error fttoc (ref) invalid index file", app.ERROR);
      assertEquals(Arrays.asList(app.ERROR), texts(app.w));
      assertEquals(0, app.index_charges);
      type("[infos]");
      assertTrue(texts(app.w3).contains(app.ERROR));
      leave();
      new File(tmp.getRoot(), "ref/index/fttoc.txt").delete();
      start();
      // A missing fttoc gives an error that names its path.
      assertTrue(app.ERROR, app.ERROR.contains("ref/index/fttoc.txt"));
  }

  @Test
  public void stopEndsTheLoadingThread() throws Exception {
      sample();
      index();
      start();
      Thread loading = app.runner;
      app.stop();
      // stop() waits for the loading thread to end and clears runner.
      assertFalse(loading.isAlive());
      assertNull(app.runner);
      app.destroy();
      // stopped while it waits on a module's file, the load is done again at the next start
      leave();
      File docs = new File(tmp.getRoot(), "ref/index/ftdocs.txt");
      byte[] real = Files.readAllBytes(docs.toPath());
      docs.delete();
      // ref's ftdocs becomes a named pipe made with mkfifo, so a POSIX system is needed; opening a
      // pipe for reading blocks until a writer opens it.
      new ProcessBuilder("mkfifo", docs.getPath()).start().waitFor();
      dssearch.OLDINDEXFile = null;
      OUT.reset();
      app = AppletViewer.start(new String[] {tmp.getRoot().getPath()});
      // Polls up to 200 times, 50 ms apart, for the 66 % progress line.
      for (int t=0; t<200 && !out().contains("Loading ... ( 66 % )"); t++) {
          Thread.sleep(50);
      }
      Thread.sleep(300);
      loading = app.runner;
      app.stop();
      // Opening the pipe to write and then closing it lets the blocked reader go on, so the
      // stopped thread can end.
      new RandomAccessFile(docs, "rw").close();
      loading.join(5000);
      docs.delete();
      Files.write(docs.toPath(), real);
      // The next start() loads again from the restored file.
      app.start();
      app.runner.join(20000);
      assertEquals(AND, search("control panel", 0));
  }
}
