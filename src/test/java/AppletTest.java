/*
 * Gives the JUnit tests their shared harness: a tee that copies all of System.out into OUT,
 * helpers that write a site and run mkix.main on it, start(), which builds the applet through
 * AppletViewer and waits for its loading thread, and helpers that call the applet's handlers on
 * the event thread. Tests call sample(), index() and start() in that order, since start reads the
 * files that index writes. leave() runs after each test and may also be called midway to restart
 * the applet.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Writes a small site into a temporary folder, indexes it with mkix, starts dssearch on it through
 * AppletViewer and drives it through its own handlers, on the event thread as a click would.
 */
public abstract class AppletTest
{
  /**
   * One buffer serves every test; start() resets it after loading, so out() holds only what a
   * test's own steps print.
   */
  static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

  static {
      final PrintStream console = System.out;
      System.setOut(new PrintStream(new OutputStream() {
          public void write(int b) {
              console.write(b);
              OUT.write(b);
          }

          public void write(byte[] b, int off, int len) {
              console.write(b, off, len);
              OUT.write(b, off, len);
          }
      }, true));
  }

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  dssearch app;

  @After
  public void leave() throws Exception {
      // A thread still loading or opening a page gets up to 5 s to end before stop().
      if (app != null) {
          if (app.runner != null) {
              app.runner.join(5000);
          }
          app.stop();
      }
      // Closes the applet's frame and the windows it opened, such as the error window.
      for (Frame f : Frame.getFrames()) {
          f.dispose();
      }
      // Static, so it would otherwise carry a new-window choice into the next test.
      dssearch.value_checknew = false;
  }

  void write(String path, String text) throws Exception {
      File f = new File(tmp.getRoot(), path);
      f.getParentFile().mkdirs();
      Files.write(f.toPath(), text.getBytes());
  }

  void page(String path, String title, String body) throws Exception {
      write(path, "<html><head><title>" + title + "</title></head>\n<body><p>" + body + "</p></body></html>\n");
  }

  /** Three modules; "control panel" is a phrase in intro and (across a line break) in options. */
  void sample() throws Exception {
      // Both files go in pairs of lines: module folder then title, or module folder then solution;
      // Printing solution thus covers guide and ref.
      write("INDEXFile.txt", "guide\nUser guide\nref\nReference\ninstall\nInstallation guide\n");
      write("solutions.txt", "guide\nPrinting solution\nref\nPrinting solution\nguide\nSetup solution\ninstall\nSetup solution\n");
      page("guide/intro.htm", "Introduction", "Open the control panel to change the printer settings.");
      page("guide/print.htm", "Printing", "The printer panel lets you control the print queue.");
      page("ref/commands.htm", "Commands", "Each command can control one printer.");
      page("ref/options.htm", "Options", "The options of the control\npanel are listed here.");
      page("install/setup.htm", "Setup", "Install the driver, then restart the panel.");
  }

  void index(String... args) throws Exception {
      // mkix.main takes the site folder, the INDEXFile name and an optional name for the
      // concatenated index file.
      List<String> all = new ArrayList<>(Arrays.asList(tmp.getRoot().getPath(), "INDEXFile.txt"));
      all.addAll(Arrays.asList(args));
      mkix.main(all.toArray(new String[0]));
  }

  /** Starts dssearch as the README does and waits for the loading thread to end. */
  dssearch start(String... params) throws Exception {
      List<String> args = new ArrayList<>(Arrays.asList(tmp.getRoot().getPath()));
      args.addAll(Arrays.asList(params));
      // Static, so it is cleared before each start and nothing left by an earlier applet in this
      // JVM is seen.
      dssearch.OLDINDEXFile = null;
      app = AppletViewer.start(args.toArray(new String[0]));
      app.runner.join(20000);
      // The sleep and the empty event-thread task let events queued during loading run before OUT
      // is cleared.
      Thread.sleep(300);
      onEdt(() -> { });
      OUT.reset();
      return app;
  }

  void onEdt(Runnable r) throws Exception {
      EventQueue.invokeAndWait(r);
  }

  void click(Object source) throws Exception {
      // A List sends an action on a double click, a TextField on Enter and a Button on a click, so
      // this one helper covers all three.
      onEdt(() -> app.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
  }

  void check(Checkbox box, boolean state) throws Exception {
      // setState fires no item event, so item() sends the one a user's click would.
      box.setState(state);
      item(box, box.getLabel(), state);
  }

  void item(ItemSelectable source, Object item, boolean selected) throws Exception {
      onEdt(() -> app.itemStateChanged(new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, item,
              selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED)));
  }

  void type(String text) throws Exception {
      app.textfield.setText(text);
      click(app.textfield);
  }

  List<String> search(String words, int mode) throws Exception {
      // Mode 0 is AND, 1 is OR and 2 is Exact phrase; select fires no event either.
      app.typeofsearch.select(mode);
      item(app.typeofsearch, app.typeofsearch.getSelectedItem(), true);
      type(words);
      return results();
  }

  List<String> results() {
      return Arrays.asList(app.resultList.getItems());
  }

  Checkbox box(String label) {
      for (Component c : app.getComponents()) {
          if (c instanceof Checkbox && ((Checkbox) c).getLabel().equals(label)) {
              return (Checkbox) c;
          }
      }
      throw new AssertionError("no box " + label);
  }

  void select(java.awt.List list, String item) {
      int i = Arrays.asList(list.getItems()).indexOf(item);
      assertTrue(item, i >= 0);
      list.select(i);
  }

  /** The texts of a window: its labels and the items of its choices. */
  static List<String> texts(Container c) {
      List<String> texts = new ArrayList<>();
      // Labels give their text, choices give each item, and other containers are walked into;
      // lists and buttons add nothing.
      for (Component k : c.getComponents()) {
          if (k instanceof Label) {
              texts.add(((Label) k).getText());
          } else if (k instanceof Choice) {
              for (int i=0; i<((Choice) k).getItemCount(); i++) {
                  texts.add(((Choice) k).getItem(i));
              }
          } else if (k instanceof Container) {
              texts.addAll(texts((Container) k));
          }
      }
      return texts;
  }

  static String out() {
      return OUT.toString();
  }
}
