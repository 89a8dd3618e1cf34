/*
 * Stand-in for the web browser that hosted the applet: it does the host's part and no more.
 * java --limit-modules java.se -cp target/classes AppletViewer <site folder> [NAME=VALUE ...]
 * The site folder is the code base and the document base; each NAME=VALUE is one <param>.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the page and the browser that host dssearch. Where a browser would open the page,
 * showDocument with a target only prints the URL and the target, and showDocument without one does
 * nothing; getAudioClip gives null.
 */
public class AppletViewer implements AppletStub, AppletContext
{
  URL base;
  Map<String, String> params = new HashMap<>();
  boolean active;

  public static void main(String[] args) throws MalformedURLException {
      start(args);
  }

  /** Starts dssearch on the site folder args[0] with the params that follow, as a page would. */
  public static dssearch start(String[] args) throws MalformedURLException {
      AppletViewer viewer = new AppletViewer();
      String site = new File(args[0]).getAbsoluteFile().toURI().toString();
      viewer.base = new URL(site.endsWith("/") ? site : site + "/");
      for (int i=1; i<args.length; i++) {
          int eq = args[i].indexOf('=');
          viewer.params.put(args[i].substring(0, eq).toUpperCase(), args[i].substring(eq + 1));
      }
      final dssearch applet = new dssearch();
      applet.setStub(viewer);
      Frame frame = new Frame("dssearch");
      frame.setSize(640, 420);
      frame.add(applet);
      frame.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
              applet.stop();
              applet.destroy();
              System.exit(0);
          }
      });
      applet.init();
      frame.setVisible(true);
      viewer.active = true;
      applet.start();
      return applet;
  }

  public boolean isActive() {
      return active;
  }

  public URL getDocumentBase() {
      return base;
  }

  public URL getCodeBase() {
      return base;
  }

  public String getParameter(String name) {
      return params.get(name.toUpperCase());
  }

  public AppletContext getAppletContext() {
      return this;
  }

  public void appletResize(int width, int height) {
  }

  public void showStatus(String status) {
      System.out.println("status: " + status);
  }

  public void showDocument(URL url) {
  }

  public void showDocument(URL url, String target) {
      System.out.println("showDocument: " + url + " " + target);
  }

  public Image getImage(URL url) {
      return Toolkit.getDefaultToolkit().getImage(url);
  }

  public AudioClip getAudioClip(URL url) {
      return null;
  }

  public Applet getApplet(String name) {
      return null;
  }

  public Enumeration<Applet> getApplets() {
      return Collections.emptyEnumeration();
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
      return null;
  }

  public Iterator<String> getStreamKeys() {
      return Collections.emptyIterator();
  }
}
