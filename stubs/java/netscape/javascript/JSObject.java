/*
 * Stand-in for the browser's Java Plug-in (LiveConnect): the page's JavaScript as the applet
 * reaches it. No browser is there, so the window's functions print one line each on standard
 * output, its name and arguments, and return null; its navigator reports "Netscape" "5.0 (X11)".
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;

public abstract class JSObject
{
  public abstract Object getMember(String name);

  public abstract Object call(String methodName, Object[] args);

  public abstract Object eval(String s);

  /** The window of the page that holds the applet. */
  public static JSObject getWindow(Applet applet) {
      // Ignores the applet, so all applets share one window, whereas the plug-in returns the page
      // holding that applet.
      return WINDOW;
  }

  private static final Page WINDOW = new Page();

  static {
      Page navigator = new Page();
      navigator.members.put("appName", "Netscape");
      navigator.members.put("appVersion", "5.0 (X11)");
      WINDOW.members.put("navigator", navigator);
  }

  static class Page extends JSObject
  {
      Map<String, Object> members = new HashMap<>();

      public Object getMember(String name) {
          return members.get(name);
      }

      public Object call(String methodName, Object[] args) {
          StringBuilder line = new StringBuilder(methodName).append('(');
          for (int i=0; i<args.length; i++) {
              if (i > 0) {
                  line.append(", ");
              }
              line.append(args[i]);
          }
          System.out.println(line.append(')'));
          return null;
      }

      public Object eval(String s) {
          System.out.println(s);
          return null;
      }
  }
}
