/*
 * Stand-in for the index builder that wrote the "mkix1.1" files, which can't be had: it writes
 * what dssearch's charge_index reads, one part per module.
 * java --limit-modules java.se -cp target/classes mkix <site folder> <INDEXFile> [<concat file>]
 * INDEXFile and the concat file are named relative to the site folder.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class mkix
{
  static final Pattern TITLE = Pattern.compile("(?is)<title>(.*?)</title>");

  public static void main(String[] args) throws IOException {
      File site = new File(args[0]);
      List<String> lines = Files.readAllLines(new File(site, args[1]).toPath());
      ByteArrayOutputStream concat = new ByteArrayOutputStream();
      // INDEXFile: le chemin du module, puis son titre
      for (int m=0; m+1<lines.size(); m+=2) {
          concat.write(index(site, lines.get(m), lines.get(m+1)));
      }
      if (args.length > 2) {
          Files.write(new File(site, args[2]).toPath(), concat.toByteArray());
      }
  }

  /** Writes the module's fttoc, ftdocs and ftwdbits and gives them back one after the other. */
  static byte[] index(File site, String module, String title) throws IOException {
      File folder = new File(site, module);
      String[] names = folder.list((dir, name) -> name.endsWith(".htm") || name.endsWith(".html"));
      Arrays.sort(names);
      String[] titles = new String[names.length];
      List<Set<String>> pageWords = new ArrayList<>();
      TreeSet<String> words = new TreeSet<>();
      for (int p=0; p<names.length; p++) {
          String html = new String(Files.readAllBytes(new File(folder, names[p]).toPath()));
          Matcher t = TITLE.matcher(html);
          titles[p] = t.find() ? t.group(1).trim().replaceAll("\\s+", " ") : names[p];
          Set<String> set = new HashSet<>();
          for (String w : html.replaceAll("<[^>]*>", " ").toLowerCase().split("[^\\p{L}\\p{Nd}]+")) {
              if (!w.isEmpty()) {
                  set.add(w);
              }
          }
          pageWords.add(set);
          words.addAll(set);
      }

      ByteArrayOutputStream toc = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(toc);
      line(out, "mkix1.1 LANG = en");
      line(out, "1");
      line(out, module);
      out.writeUTF(title);
      line(out, "0");
      line(out, String.valueOf(words.size()));
      for (String w : words) {
          out.writeUTF(w);
      }

      ByteArrayOutputStream docs = new ByteArrayOutputStream();
      out = new DataOutputStream(docs);
      line(out, "mkix1.1");
      line(out, String.valueOf(names.length));
      line(out, String.valueOf(names.length));
      for (int p=0; p<names.length; p++) {
          line(out, names[p]);
          out.writeUTF(titles[p]);
      }

      // bit t de l'entier v : la page 32*v + t contient le mot
      ByteArrayOutputStream bits = new ByteArrayOutputStream();
      out = new DataOutputStream(bits);
      line(out, "mkix1.1");
      line(out, String.valueOf(words.size()));
      int n = (names.length + 31) / 32;
      for (String w : words) {
          int[] row = new int[n];
          for (int p=0; p<names.length; p++) {
              if (pageWords.get(p).contains(w)) {
                  row[p / 32] |= 1 << (p % 32);
              }
          }
          out.writeShort(n);
          for (int v : row) {
              out.writeInt(v);
          }
      }

      File dir = new File(folder, "index");
      dir.mkdirs();
      Files.write(new File(dir, "fttoc.txt").toPath(), toc.toByteArray());
      Files.write(new File(dir, "ftdocs.txt").toPath(), docs.toByteArray());
      Files.write(new File(dir, "ftwdbits.txt").toPath(), bits.toByteArray());
      ByteArrayOutputStream all = new ByteArrayOutputStream();
      all.write(toc.toByteArray());
      all.write(docs.toByteArray());
      all.write(bits.toByteArray());
      return all.toByteArray();
  }

  static void line(DataOutputStream out, String s) throws IOException {
      out.writeBytes(s + "\n");
  }
}
