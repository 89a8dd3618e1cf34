/*
 * Searches prebuilt full-text indexes from a browser page. init reads applet parameters, sets the
 * base URLs, reads the module list (INDEXFile) and the optional solution list, sorts both by title
 * and builds the AWT form. start then runs a thread that loads each module's index files, either
 * separately or from one concatenated file, into static arrays and fills the scope lists. A search
 * looks up each query word in WordList, turns its WordBits into document sets in DOC, combines
 * them by AND, OR or exact phrase, and fills the result list along with a parallel URL vector.
 * Pages are opened and searched through JavaScript functions of the host page.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import netscape.javascript.JSObject;

public class dssearch extends Applet 
        implements ActionListener, ItemListener, WindowListener, FocusListener,Runnable 
{
  /**
   * Path of the last opened result, relative to the document base; affiche_page turns its
   * backslashes into slashes.
   */
  public static String PageUrl;
  /**
   * Query words passed to the page's ShowPage function. For AND or OR with several words it holds
   * the words joined by commas; otherwise it holds the whole lowercased query. SearchString sets
   * it for each module it searches.
   */
  public static String ListWords;
  /**
   * Result paths in the same order as the rows of resultList, so a selected row index picks its
   * path. getResultsUrl returns m_resultUrl itself, so this is the same Vector object.
   */
  Vector urlVector;
  Image  bgImage;
  String SearchTitle;
  String ResultTitle;
  String PartsTitle;
  String ImagePath;
  /**
   * Name of the module list, read relative to AppletURL. run compares it with OLDINDEXFile to
   * decide whether the index must be loaded.
   */
  String INDEXFile;
  String INDEXFile_TITLE;
  /**
   * Name of the solution list. A non-null parameter turns on flag_solution, which adds the second
   * scope list and the Solutions and Products checkboxes.
   */
  String SOLUTION;
  String SOLUTION_TITLE;
  String SEARCH_MODE;
  String SEARCH_SCOPE;
  String HELPFile;
  String RESET;
  /**
   * Name of a single file that holds the indexes of all modules. init sets it to null when its
   * header does not match, and charge_index then reads the three files of each module instead.
   */
  String CONCAT;
  String DEBUG;
  String ERROR;
  String BUTTON_COLOR;
  /**
   * Target window name passed to showDocument and to the page's JavaScript functions. It defaults
   * to DS_SEARCH.
   */
  String ViewDoc;
  String WINDOW_TITLE;
  String navigator;
  String platform;
  String versnav;
  String versplatform;
  TextField textfield;
  List resultList;
  List listwords;
  List bookchoice;
  List bookchoicesol;
  Choice typeofsearch;
  Choice listinput;
  /**
   * Base URL for the index files, the background image and load_htm; AppletURL2 is the base for
   * the help page and result pages. The two differ only when the code base is a file URL, where
   * one of them is rebuilt from text.
   */
  URL AppletURL;
  URL AppletURL2;
  Color rouge;
  Color bleu;
  Color noir;
  Color blanc;
  Color colhelp;
  Color colbouton;
  Color colio;
  Color colfind;
  Checkbox checkword;
  Checkbox checkall;
  Checkbox checknew;
  Button help;   // bouton Help ( et GO evidemment ...
  Button GO;
  Button INPUT;
  Button FIND;
  Button OUTPUT;
  Button button_reset;
  Label FoundIn;  // liste des resultats
  Label SearchIn; // liste des documentations
  Label SearchMode; // titre de a choice (type de recherche)
   			     
  /**
   * Frames for the error box (escape1, escape), the word list (showWords), the info box
   * (showInfos) and the tips box (showSecret). windowClosing disposes whichever of them is closed.
   */
  Frame w;
  Frame w2;
  Frame w3;
  Frame w4;

  /**
   * Browser window of the host page, used to call its JavaScript functions. It is set in init and
   * fetched again in affiche_page.
   */
  JSObject win;
  boolean recherche_demandee; // true si on a envoye une recherche
      			    // ( touche enter/go/comeback )
  boolean flag_solution;      // true si documents de solution
  boolean flag_window;        // true si ouverture dans une nouvelle fenetre
  boolean RECH;               // true si on est en mode demande de positionnement
  		     	          // sur mot a l'interieur d'une page
  public static boolean value_checknew; // valeur par defaut de checknew
                                        // ( utiliser dans le thread )
  boolean flag_reset;
  boolean isnetscape;         // true si navigateur sous netscape
  boolean isnetscape4;
  boolean window_aff;         // true si fenetre d'erreur affichee
  boolean ServerIE;           // true si server de chargement = internet Explorer
  boolean TagPRE;             // true si TAG <PRE> trouve
  boolean StopInit;           // true apres le premier paint()
  boolean body;
  boolean java;
  /**
   * Capacity of the INDEXFile arrays. It starts at 400 and doubles as lines are read. charge_index
   * also sizes ErrorModule from it.
   */
  int taille;
  int tailleSolution;
  /**
   * DoSearch refuses to search while this is 0. run sets it to 1 only after charge_bookchoice has
   * filled the lists.
   */
  int index_charges;          // valeur a 1 que si fin du thread
  int IND_ANCRE;

    /**
     * Background thread. Each start() creates a new one, and a double-click on a result starts one
     * with RECH set.
     */
    Thread runner = null;
    /**
     * INDEXFile of the last index load that ran to its end. Because it is static, a later applet
     * instance with the same INDEXFile reuses the static arrays without loading them again.
     */
    public static String OLDINDEXFile;


static Applet m_Applet = null;

  public static String[][] PartTitleList;  // titre des parties du produit courant
    					   // ( cste docuinfo.dtd )
  public static String[]   TitleProduct;   // titre des produits
      					   // donnes par l'utilisateur
  public static String[]   TitleProductSolution;   // titre des solutions
      					   // donnes par l'utilisateur
  public static String[][] PartBaseList;   // liste des parties du produit courant
  /**
   * Module titles read from INDEXFile. After the sort they stay in the same order as
   * ModuleToCheck, and TitleProduct refers to this same array.
   */
  public static String[] partTitlesForModuleS;
  public static int[][]    PartIndexList; // indice de debut de chaque partie
  public static String[][] FileList;      // nom de tous les fichiers du produit
  public static String[][] TitleList;     // titres de tous les fichiers du produit

  public static String[][] WordList; // liste des mots du produit
  /**
   * For module i and word j, in the same order as WordList, a bit set split into 32-bit ints.
   * maj_result counts bit t of int v as position 32*v+t.
   */
  public static int[][][] WordBits;     // liste des bits du produit

  /**
   * URLs of the search results. SearchString appends one each time it adds a row to m_resultList,
   * so index k in each refers to the same hit.
   */
  private static Vector m_resultUrl = new Vector();
  /**
   * Static handles to the form's components. The Set methods assign them in init, so the search
   * methods read the same widgets that the user sees.
   */
  private static List m_resultList = null;
  private static URL m_appletURL  = null;
  private static Choice m_typeofsearch = null;
  private static Checkbox m_checkword = null;
  private static Checkbox m_checkall = null;
  private static Checkbox m_checksolutions = null;
  private static Checkbox m_checkproducts = null;
  /**
   * Document set of the module being searched. charge_index creates it with the total file count,
   * and each search empties and refills it.
   */
  public static Documents DOC;
  /**
   * init sets this to true. The [debug] and [nodebug] commands typed in the search field switch it
   * on and off.
   */
  public static boolean debug;
  /**
   * Set by the [secret] command. While it is true, double-clicking a scope entry opens that
   * entry's word list.
   */
  public static boolean secret;

  /**
   * Index of the last word found by decompose, which is the word count minus one. SearchString
   * reads it after calling decompose.
   */
  private static int nb_mot;
  /**
   * Index of the first longest word found by the last decompose call.
   */
  private static int mot_long;
  private static URL m_UrlIndexBase = null;
  /**
   * One stream shared by init's concatenation check and by every index read in charge_index. Each
   * reader replaces it with its own stream.
   */
  private static DataInputStream m_FileListStream = null;

  public static String[] ModuleToCheck;        // Noms de tous les produits 
  static int indexModuleToCheck;               // Nb de produits ( INDEXFile )
  public static String[] ModuleToCheckSolution;// Noms de toutes les Solutions 
  static int indexModuleToCheckSolution;       // Nb de Solutions 
  public static boolean chargement;            // Indique la fin du chargement
                                               // de l'index
  public static int[] ErrorModule;             // Indices ModuleToCheck posant pb
  public static int[] ErrorModuleSolution;     // Indices ModuleToCheckSolution posant pb
  public static int indexErrorModule;          // Nb de Module ErrorModule concernes
  public static int indexErrorModuleSolution;  // Nb de Module ErrorModuleSolution concernes

  /**
   * Messages collected at the end of a concatenated load and shown by escape and showInfos.
   * charge_index allocates 3000 slots for them.
   */
  public static String[] ERRORMessage;          // Message d'erreur par produit
  public static int NbERRORMessage;             // Nombre de messages d'erreurs
  
    
    /**
     * Creates the components and default values before init runs. Both scope lists allow several
     * selections, and the result list allows one.
     */
    public dssearch() {
        System.out.println("Init de dssearch");
        textfield = new TextField(30);
        resultList = new List(5,false);
        bookchoice = new List(5,true);
        bookchoicesol = new List(5,true);
        typeofsearch = new Choice();
        listinput  = new Choice();
        rouge = new Color(255,55,70);
        bleu  = new Color(28,21,87);
        noir  = new Color(0,0,0);
        blanc = new Color(255,255,255);
        colhelp = new Color(209,234,255);
        colio = new Color(209,234,255);
        colfind = new Color(51,167,216);
        flag_solution = false;
        flag_window = false;
        ServerIE = false;
        TagPRE = false;
        flag_reset = false;
        isnetscape = false;
        isnetscape4 = false;
        window_aff = false;
        StopInit = false;
        RECH = false;
        taille=400;                  // nb de produits de base
        tailleSolution=400;          // nb de produits de base
        index_charges = 0;           // 0 tant que les index n'ont pas fini
                                     // d'etre charges
        recherche_demandee = false;  // 0 tant qu'on a pas envoye une recherche
    }
    
  /**
   * Runs in this order: browser detection, base URLs, parameters and labels, the concatenation
   * check, reading and sorting INDEXFile and SOLUTION, then the form. A failure while reading
   * either list shows escape1 and returns with chargement false, so paint draws nothing. The index
   * itself is loaded later by the thread that start launches.
   */
  public void init() {
      debug = true;              // positionne a true, le mode debug ecrit 
      secret= false;             // des messages dans la Java console
      DEBUG = getParameter("DEBUG");
      if (DEBUG != null) {
          debug = true;
      }
      ERROR = ""; 
      Calendar start = Calendar.getInstance();
      System.out.println("Start init() : "+start.getTime());
      platform  = System.getProperty("os.name");
      System.out.println("platform : "+platform);
      versplatform  = System.getProperty("os.version");
      System.out.println("version : "+versplatform);
      if (debug){
        System.out.println("===> ListWords : "+ListWords);
      }
      try {
          // When no window can be reached or the call throws, isnetscape is set. That flag chooses
          // the base-URL rule below and the widget sizes in paint; only when it is false is the
          // background set to white.
          if (JSObject.getWindow(this) != null ) {  // on est en JavaScript ( parent window )
              win = JSObject.getWindow(this);
              JSObject nav = (JSObject) win.getMember("navigator");
              navigator = (String) nav.getMember("appName");
              versnav = (String) nav.getMember("appVersion");
              System.out.println("versnav : "+versnav);
              System.out.println("navigator : "+navigator);
              System.out.println("navigator version : "+versnav);
              if (navigator.compareTo("Netscape") == 0 ) {
                  isnetscape = true;
                  if (versnav.startsWith("4.7")) {
                      isnetscape4 = true;
                      System.out.println("version 4.7* de netscape detecte !!!");
                  }
              }
          } else {
              isnetscape = true;
          }
      } catch (Throwable e) {
          System.out.println("erreur navigator : "+e.toString());
          isnetscape = true;
      }
      if (!isnetscape) {
          setBackground(blanc);
      }
      chargement=false;              // est a true quand chargement index termine
      String docBase = getParameter("DOCBASE");

      // Without a DOCBASE parameter, both base URLs come from the code base.
      if (docBase == null) {
          if (!isnetscape) {
              URL codeBase = getCodeBase();
              if (codeBase.toString().substring(0,8).equalsIgnoreCase("file:/\\\\")) {
                  ServerIE = true;
                  StringBuffer bufferURL = new StringBuffer("file://");
                  bufferURL.append(codeBase.toString().substring(8,codeBase.toString().length()));
                  try {
                  	  AppletURL = getCodeBase();
                      AppletURL2 = new URL(bufferURL.toString());
                  }
                  catch (MalformedURLException e) {
                      System.out.println("MalformedURLException : "+bufferURL.toString());
                      ERROR = e.toString();
                      escape1();
                  }
              } else {
                  AppletURL2 = getCodeBase();
                  AppletURL = getCodeBase();
              }
          } else {
              URL codeBase = getCodeBase();
              if (codeBase.toString().substring(0,7).equalsIgnoreCase("file://")) {
                  StringBuffer bufferURL = new StringBuffer("file://");
                  bufferURL.append(codeBase.toString().substring(7,codeBase.toString().length()));
                  try {
                      AppletURL2 = getCodeBase();
                      AppletURL = new URL(bufferURL.toString());
                  }
                  catch (MalformedURLException e) {
                      System.out.println("MalformedURLException : "+bufferURL.toString());
                      ERROR = e.toString();
                      escape1();
                  }
              } else {
                  AppletURL2 = getCodeBase();
                  AppletURL = getCodeBase();
              }
          }
      } else {
          try { 
              // A DOCBASE parameter replaces the code base for both the index files and the pages.
              AppletURL = new URL(docBase);
              AppletURL2 = AppletURL;
          } catch (Exception ex) { 
              showStatus("ex="+ex);
              ERROR = ex.toString();
              escape1();
          }
      }
      		       
      // Without a base URL no file can be read, so init stops here and the form is not built.
      if (AppletURL == null) {
          return; 
      }
      ResultTitle = getParameter("RESULT_TITLE"); // modifiable par l'utilisateur	
      if (ResultTitle == null) {
            ResultTitle = "Results:";
      }       		       
      FoundIn = new Label(ResultTitle);
      HELPFile = getParameter("HELPFile");
      if (HELPFile == null)
            HELPFile = "dssearch.htm";
            
      INDEXFile = getParameter("INDEXFile");
      if (INDEXFile == null)
            INDEXFile = "INDEXFile.txt";

      
      INDEXFile_TITLE = getParameter("INDEXFile_TITLE");
      if (INDEXFile_TITLE == null)
            INDEXFile_TITLE = "Products";
      // Created for every run, but added to the form and kept in m_checkproducts only when
      // solutions are enabled.
      Checkbox productCheck = new Checkbox(INDEXFile_TITLE,false);

      SOLUTION = getParameter("SOLUTION");
      if (SOLUTION != null) {
          flag_solution = true;
      }
      SOLUTION_TITLE = getParameter("SOLUTION_TITLE");
      if (SOLUTION_TITLE == null)
          SOLUTION_TITLE = "Solutions";
          
          
      SEARCH_MODE = getParameter("SEARCH_MODE");
      if (SEARCH_MODE == null)
        SEARCH_MODE = "Search mode";
      SearchMode = new Label(SEARCH_MODE);

      
      WINDOW_TITLE = getParameter("WINDOW_TITLE");
      // WINDOW_TITLE works both as a switch and as a label: the new-window checkbox is added only
      // when the parameter is given. The checkbox's first state comes from the static
      // value_checknew, so it carries over between applet instances in one VM.
      if (WINDOW_TITLE != null) {
          flag_window = true;
      }
      if (WINDOW_TITLE == null)
          WINDOW_TITLE = "Open in new window";
      checknew = new Checkbox(WINDOW_TITLE,value_checknew);

      
      SEARCH_SCOPE = getParameter("SEARCH_SCOPE");
      if (SEARCH_SCOPE == null)
        SEARCH_SCOPE = "Search scope";


      ViewDoc = getParameter("VIEWDOC");
      if (ViewDoc == null)
            ViewDoc ="DS_SEARCH";
                  
      Checkbox solutionCheck = new Checkbox(SOLUTION_TITLE,false);
      RESET = getParameter("RESET");
      // The reset button exists only when RESET is given. draw_options, view_input and view_output
      // all test flag_reset before they use it.
      if (RESET != null) {
          flag_reset = true;
          button_reset = new Button(RESET);
      }


      BUTTON_COLOR = getParameter("BUTTON_COLOR");
      if (BUTTON_COLOR != null) {
          try {
              // BUTTON_COLOR holds three comma-separated integers. Example: 10,20,30 gives ici 2
              // and red 10; the rest, 20,30, gives green 20 and blue 30. A missing comma makes
              // substring throw, and a space before a number makes parseInt throw. Both cases fall
              // back to colio and leave a tagged ERROR, which run ignores.
              int ici = BUTTON_COLOR.indexOf(",");
              int premcoul = Integer.parseInt(BUTTON_COLOR.substring(0,ici));
              if (debug) {
                  System.out.println("Premiere couleur : "+premcoul);
              }
              BUTTON_COLOR = BUTTON_COLOR.substring(ici+1);
              ici = BUTTON_COLOR.indexOf(",");
              int deuxcoul =  Integer.parseInt(BUTTON_COLOR.substring(0,ici));
              if (debug) {
                  System.out.println("Deuxieme couleur : "+deuxcoul);
              }
              int troiscoul = Integer.parseInt(BUTTON_COLOR.substring(ici+1));
              if (debug) {
                  System.out.println("Troisieme couleur : "+troiscoul);
              }
              colbouton = new Color(premcoul,deuxcoul,troiscoul);
          } catch ( StringIndexOutOfBoundsException StIOBE ) {
              String ex = StIOBE.toString();
              System.out.println("ex="+ex);
              ERROR = StIOBE.toString()+ "( BUTTON_COLOR definition )";
              colbouton = colio;
          } catch ( NumberFormatException NFE ) {
              String ex = NFE.toString();
              System.out.println("ex="+ex);
              ERROR = NFE.toString()+ "( BUTTON_COLOR definition )";
              colbouton = colio;
          }
      } else {
          colbouton = colio;
      }
      
      SearchTitle = getParameter("SEARCH_TITLE");
      if (SearchTitle == null)
              SearchTitle = "Search:";

      PartsTitle = getParameter("PARTS_TITLE");
      if (PartsTitle == null)
              PartsTitle = "Scope:";

      String AllTitle = getParameter("ALL_TITLE");
      if (AllTitle == null)
              AllTitle = "All documents";
      checkall = new Checkbox(AllTitle,false);
      
      ImagePath = getParameter("BGTEXTTURE");
      if (ImagePath == null)
              ImagePath = "images/searchjava.jpg";

      String GO_TITLE = getParameter("GO_TITLE");
      if (GO_TITLE == null) {
            GO_TITLE = "GO";
      }
      GO = new Button(GO_TITLE);

      String HELP_TITLE = getParameter("HELP_TITLE");
      if (HELP_TITLE == null) {
            HELP_TITLE = "HELP";
      }
      help = new Button(HELP_TITLE);
      
      String IN_TITLE = getParameter("IN_TITLE");
      if (IN_TITLE == null) {
            IN_TITLE = "Scope";
      }
      INPUT = new Button(IN_TITLE);
      
      String OUT_TITLE = getParameter("OUT_TITLE");
      if (OUT_TITLE == null) {
            OUT_TITLE = "Results";
      }
      OUTPUT = new Button(OUT_TITLE);

      String FIND_TITLE = getParameter("FIND");
      if (FIND_TITLE == null) {
            FIND_TITLE = "Find next";
      }
      FIND = new Button(FIND_TITLE);

      String MATCH_TITLE = getParameter("MATCH_TITLE");
      if (MATCH_TITLE == null) {
            MATCH_TITLE = "Match whole word";
      }
      checkword = new Checkbox(MATCH_TITLE,false);

      String MODE1 = getParameter("MODE1");
      if (MODE1 == null) {
            MODE1 = "AND";
      }
      String MODE2 = getParameter("MODE2");
      if (MODE2 == null) {
            MODE2 = "OR";
      }
      String MODE3 = getParameter("MODE3");
      if (MODE3 == null) {
            MODE3 = "Exact phrase";
      }

        // test de l'existence et de la validite du fichier de concatenation
      CONCAT = getParameter("CONCAT");
      if (CONCAT != null) {
          try {
              // The concatenation file is kept only if its first line starts with mkix1.1, or if
              // its first line starts with xmlDescription= and its second line starts with
              // mkix1.1. An unreadable or empty file, or any other first lines, sets CONCAT to
              // null, so charge_index reads each module's files instead.
              URL urlConcat = new URL(AppletURL,CONCAT);
              InputStream uis2 = urlConcat.openStream(); // test d'acces au concat
              m_FileListStream = new DataInputStream(uis2);             // stream ordonnee
              String dummy = m_FileListStream.readLine();
              if (! dummy.startsWith("xmlDescription=")) {
                  if (! dummy.startsWith("mkix1.1")) {
                      CONCAT = null;
                  }
              } else {
                  // gere le cas d'un concat avec header
                  dummy = m_FileListStream.readLine();
                  if (! dummy.startsWith("mkix1.1")) {
                      CONCAT = null;
                  }
              }
              m_FileListStream.close();
          }
          catch (IOException e) {
              CONCAT = null;         // ecrase la var CONCAT
          }
          catch ( SecurityException sex ) {
             CONCAT = null;         // ecrase la var CONCAT
          }
          catch (Exception e) {
             CONCAT = null;
          }
          if (CONCAT == null) {
              System.out.println("Concatenation file not taken into account, invalid format");
          } else {
              System.out.println("Concatenation file taken into account !!!");
          }
      }
      
      
              
      // getImage returns at once. paint passes the applet as the image observer, so the image is
      // drawn again as its data arrives.
      bgImage = getImage(AppletURL, ImagePath);
      resultList.removeAll();
      m_resultUrl.removeAllElements();
      String[] ModuleToCheckT = new String[taille];                // Charge INDEXFile
      partTitlesForModuleS = new String[taille];
      indexModuleToCheck = 0;
      String dummy = null;
      if (debug) 
          System.out.println("Chargement INDEXFile");
      try {
          URL urlIndexFile = new URL(AppletURL,INDEXFile);
          InputStream is = urlIndexFile.openStream();
          BufferedReader s = new BufferedReader(new InputStreamReader(is));
          while ((dummy =s.readLine()) != null) {
              if (debug) {
                  System.out.println("==> "+dummy);
              }
              // Example: with 401 module pairs, entry 400 finds indexModuleToCheck equal to
              // taille. Both arrays are then copied into arrays of 800 and taille becomes 800.
              if ( indexModuleToCheck >= taille ) {
                  String[] ModuleToCheckS = ModuleToCheckT;
                  ModuleToCheckT = new String[taille*2];
                  System.arraycopy(ModuleToCheckS, 0, ModuleToCheckT, 0, ModuleToCheckS.length);
                  String[] partTitlesForModule = partTitlesForModuleS;
                  partTitlesForModuleS = new String[taille*2];
                  System.arraycopy(partTitlesForModule, 0, partTitlesForModuleS, 0, partTitlesForModule.length);
                  taille = taille*2;
              }
              ModuleToCheckT[indexModuleToCheck] = dummy;
              showStatus("Read INDEXFile ( "+dummy+" )");
              // INDEXFile is read as pairs of lines: a module path, then its title. With an odd
              // number of lines, such as a blank line at the end, the last line is left out.
              dummy =s.readLine();
              if (dummy == null) {
                  break;
              }
              partTitlesForModuleS[indexModuleToCheck] = dummy;
              indexModuleToCheck++;
          }
          s.close();
      }
      catch (Exception e) { 
          ERROR = e.toString();
          escape1();
          chargement=false;
          return;
      }
      if (debug) {
          for ( int iT=0; iT<indexModuleToCheck; iT++) {
              System.out.println("=TI=["+iT+"]=> "+partTitlesForModuleS[iT]);
              System.out.println("=MO=["+iT+"]=> "+ModuleToCheckT[iT]);
          }
          System.out.println("== indexModuleToCheck : "+indexModuleToCheck);
          System.out.println("== ModToCheck.length : "+ModuleToCheckT.length);
      }
      // Sorts the titles alphabetically and moves each module path together with its title, so
      // ModuleToCheck[k] and TitleProduct[k] keep describing the same module. When no pair was
      // read, hi0 is -1 and nothing happens.
      QuickSort(partTitlesForModuleS,ModuleToCheckT,0,indexModuleToCheck-1);
      if (debug) {
          for ( int iT=0; iT<indexModuleToCheck; iT++) {
              System.out.println("=ti=> "+partTitlesForModuleS[iT]);
              System.out.println("=mo=["+iT+"]=> "+ModuleToCheckT[iT]);
          }
      }
      // TitleProduct and partTitlesForModuleS are the same array. charge_index copies titles from
      // partTitlesForModuleS into PartTitleList.
      TitleProduct = partTitlesForModuleS;
      ModuleToCheck = ModuleToCheckT;

  // The solution list uses the same pair format and the same doubling as INDEXFile, and is sorted
  // by solution title.
  String[] ModuleToCheckSolutionT = new String[tailleSolution]; // Charge SOLUTION
  String[] TitleProductSolutionT = new String[tailleSolution];
  indexModuleToCheckSolution = 0;
  if (flag_solution) {
      try {
          URL urlSolution = new URL(AppletURL,SOLUTION);
          InputStream is = urlSolution.openStream();
          BufferedReader s = new BufferedReader(new InputStreamReader(is));
          while ((dummy =s.readLine()) != null) {
              if ( indexModuleToCheckSolution >= tailleSolution ) {
                  String[] ModuleToCheckSolutionS = ModuleToCheckSolutionT;
                  ModuleToCheckSolutionT = new String[tailleSolution*2];
                  System.arraycopy(ModuleToCheckSolutionS, 0, ModuleToCheckSolutionT, 0, ModuleToCheckSolutionS.length);
                  String[] TitleProductSolutionS = TitleProductSolutionT;
                  TitleProductSolutionT = new String[tailleSolution*2];
                  System.arraycopy(TitleProductSolutionS, 0, TitleProductSolutionT, 0, TitleProductSolutionS.length);
                  tailleSolution = tailleSolution*2;
              }
              ModuleToCheckSolutionT[indexModuleToCheckSolution] = dummy;
              showStatus("Read SOLUTION ( "+dummy+" )");
              dummy =s.readLine();
              if (dummy == null) {
                  break;
              }
              TitleProductSolutionT[indexModuleToCheckSolution] = dummy;
              indexModuleToCheckSolution++;
          }
          s.close();
      }
      catch (Exception e) { 
          String ex = e.toString();
          System.out.println("ex="+ex);
          ERROR = e.toString();
          escape1();
          chargement=false;
          return;
      }

      // TRI ALPHABETIQUE DES SOLUTIONS
      QuickSort(TitleProductSolutionT,ModuleToCheckSolutionT,0,indexModuleToCheckSolution-1);
      TitleProductSolution = TitleProductSolutionT;
      ModuleToCheckSolution = ModuleToCheckSolutionT;
  
  }        // fin du if (flag_solution)  
      
      
      // From here on paint draws the form. The results list, the whole-word box, the All box and
      // the mode choice are handed to the static fields that the search methods use.
      chargement = true;
      showStatus("");                     // cache la barre d'etat a la fin du chargement
      
      SetResultsInList(resultList,AppletURL);
      SetCheckWord(checkword);
      SetCheckAll(checkall);
      
      if (flag_solution) {
          SetCheckSolutions(solutionCheck);
          SetCheckProducts(productCheck);
      }
      
      SearchIn = new Label(PartsTitle);
      SetCheckMode(typeofsearch);
      
      // Components are added only while the applet is still empty, so a second init does not add
      // them twice. The layout is null, so the draw_ methods called by paint set every position.
      if (getComponentCount() == 0) {
        setLayout(null);
        add(SearchIn);
        add(SearchMode);
        add(textfield);      textfield.addFocusListener(this);
        textfield.addActionListener(this);
        add(resultList);
        resultList.addActionListener(this);
        add(checkword);   checkword.addItemListener(this);
        if (flag_window) {
            add(checknew); checknew.addItemListener(this);
        }
        add(FoundIn);
        add(checkall);
        if (flag_reset) { 
            add(button_reset);
            button_reset.addActionListener(this);
        }
        if (flag_solution) {
            add(solutionCheck);
            add(productCheck);
        }
        add(help);  help.addActionListener(this);
        add(GO);     GO.addActionListener(this);  
        add(INPUT); add(OUTPUT);
        INPUT.addActionListener(this);
        OUTPUT.addActionListener(this);
        add(FIND);   FIND.addActionListener(this);
        
        typeofsearch.addItemListener(this);
        listinput.addItemListener(this);

        if (window_aff) {
            w.addWindowListener(this);
        }
        checkall.addItemListener(this);
        if (flag_solution ) {
            solutionCheck.addItemListener(this);
            productCheck.addItemListener(this);
        }
        add(bookchoice);
        bookchoice.addActionListener(this);
        if (flag_solution) {
            add(bookchoicesol);
        }
        // Initial state: All is checked, so the scope lists start disabled. With solutions, the
        // solution list is the one shown, and both scope checkboxes stay disabled until All is
        // unchecked.
        checkall.setState(true);
        if (flag_window) {
            checknew.setState(value_checknew);
        }
        if (flag_solution) {
            solutionCheck.setState(true);
            bookchoicesol.setVisible(true);
            bookchoicesol.setEnabled(false);
            bookchoice.setVisible(false);
            productCheck.setState(false);
            solutionCheck.setEnabled(false);
            productCheck.setEnabled(false);
        }
        bookchoice.setEnabled(false);
      	listinput.setEnabled(false);
      	// The order matters because SearchString reads the selected index: 0 is AND, 1 is OR and 2
      	// is exact phrase, whatever labels MODE1 to MODE3 give.
      	typeofsearch.addItem(MODE1);
      	typeofsearch.addItem(MODE2);
      	typeofsearch.addItem(MODE3);
      	add(typeofsearch);
      	add(listinput);
      }
      repaint();
      Calendar end = Calendar.getInstance();
      System.out.println("End init() : "+end.getTime());
    // Shows the scope view first. The results view appears after the first search.
    view_input();
  }
  
  /**
   * Stops the loading or JavaScript thread when the applet is stopped; the next start creates a
   * new thread.
   */
  public void stop() {
      if (debug) 
        System.out.println("STOP ======================");
      if (runner != null) {
        runner.stop();
        runner = null;
      }
  }
  
  /**
   * Releases the resources held by the background image.
   */
  public void destroy() {
      if (debug) 
        System.out.println("DESTROY ======================");
      if (bgImage != null) {
          bgImage.flush();
      }
  }
  
  
    
// chargement des IndexPackage
// appele par le thread run()
public void charge_index() {
        // Fills the static index arrays in one of two ways. Without CONCAT it reads three files
        // per module (fttoc, ftdocs, ftwdbits) under the module's index folder. With CONCAT it
        // reads one file holding the same three blocks for each module in turn. The files mix text
        // lines (readLine), length-prefixed strings (readUTF) and binary shorts and ints, so the
        // reads must follow the file exactly. A fatal error sets ERROR, shows escape1 and returns
        // before DOC is created, which makes run stop.
        Calendar start = Calendar.getInstance();
        Date endRun = start.getTime();
        PartBaseList  = new String[indexModuleToCheck][];
	    PartTitleList = new String[indexModuleToCheck][];
    	String[][] partTitlesS = new String[1][];
    	PartIndexList = new int[indexModuleToCheck][];
    	WordList      = new String[indexModuleToCheck][];
    	FileList      = new String[indexModuleToCheck][];
    	TitleList      = new String[indexModuleToCheck][];
    	
        // Progress counts three steps per module. Example: 4 modules give finalEtape 12, and after
        // the third file the status shows 100*3/12 = 25 %. Only the path without CONCAT updates
        // it.
        int finalEtape =3*indexModuleToCheck;
		int etapeloading=0;
        int tailledoc=0;
        StringBuffer fichier;
		int pourcent;
    	

		WordBits = new int[indexModuleToCheck][][];
		int i = 0;
		// The error arrays are sized from the INDEXFile and SOLUTION capacities.
		ErrorModule= new int[taille];
		indexErrorModule = 0;
		ErrorModuleSolution= new int[tailleSolution];
		indexErrorModuleSolution = 0;
		ERRORMessage= new String[3000];
		NbERRORMessage = 0;
	
	// sans fichier de concatenation : chargement des index module par module
		if (CONCAT == null) {
            // The ftdocs reading below takes its part count from PartTitleList[i], so this first
            // pass reads every module's fttoc before any ftdocs is read.
            for (i=0; i<indexModuleToCheck; i++) {
              	try {
                    etapeloading++;           // etape chargement de la barre Loading ...
                    pourcent = 100*etapeloading/finalEtape;
		      	    showStatus("Loading ... ( "+pourcent+" % )");
          		    fichier = new StringBuffer (ModuleToCheck[i]);
                    fichier.append("/index/fttoc.txt");
            		if ( debug ) {
                    	System.out.println ("Fttoc "+fichier.toString());
            		}
                    URL url = new URL(AppletURL,fichier.toString());  // URL de FttocElements
                    InputStream uis = url.openStream();               // stream non bufferisee
		            m_FileListStream = new DataInputStream(uis);             // stream ordonnee
        		    String dummy = m_FileListStream.readLine();
		            if ( !dummy.startsWith("mkix1.1") ) {
                    	showStatus("Error: invalid index file");  // format fichier d'index invalide
                    	ERROR = "Error fttoc ("+ModuleToCheck[i]+") invalid index file";
                    	escape1();
                    	return;
                	}
		
                    String fileLang="";
        		    int index = dummy.indexOf("LANG = ");
                	if (index > 0) {
                    	fileLang = dummy.substring(index+7);
                	}
		          	dummy = m_FileListStream.readLine();
        		    // fttoc layout after the header: the part count; then, for each part, a base
        		    // line, a UTF title and a start-index line; then the word count and that many
        		    // UTF words. The base and title read from the file are replaced by the module
        		    // path and the INDEXFile title, so every part of a module shows the module's
        		    // title.
        		    int taillePartTitle = Integer.parseInt(dummy);
            
	                        PartBaseList[i]  = new String[taillePartTitle];
        		            PartTitleList[i] = new String[taillePartTitle];
	                        PartIndexList[i] = new int[taillePartTitle];
        	    
                   for (int ii=0; ii<taillePartTitle; ii++) {  // boucle entre parties
		                    PartBaseList[i][ii] = m_FileListStream.readLine();               // PartBaseList

                    		PartBaseList[i][ii] = ModuleToCheck[i];

		                    dummy = m_FileListStream.readUTF();                              // PartTitleList
        		            PartTitleList[i][ii] = partTitlesForModuleS[i];
                            dummy = m_FileListStream.readLine();                             // PartIndexList
                            // Number of the first file of each part. maj_result compares file
                            // positions with these starts to find a file's part.
                            PartIndexList[i][ii] = Integer.parseInt(dummy);
                           }
					       dummy = m_FileListStream.readLine();
                           int tailleWordList = Integer.parseInt(dummy);   // WordList
                           WordList[i] = new String[tailleWordList];
		                   // WordList[i][jj] and WordBits[i][jj] describe the same word, so the
		                   // word order here must match the record order in ftwdbits.
		                   for (int jj=0; jj<tailleWordList; jj++) {
		                        WordList[i][jj] = m_FileListStream.readUTF();
        		   }		
                           m_FileListStream.close();
            } catch (IOException io) {
        		   System.out.println("IOException");
                   ERROR = io.toString();
                   escape1();
                   return;
            } catch ( SecurityException sex ) {
                    System.out.println ("File "+ModuleToCheck[i]+"/index/fttoc.txt does not exist ");
                    ERROR = sex.toString();
                    escape1();
                    return;
            } catch (Exception e1) {
                 String ex = e1.toString();
                 showStatus("ex="+ex);
                 System.out.println ("Exception "+ModuleToCheck[i]+ex);
                 ERROR = e1.toString();
                 escape1();
                 return;
	        }
        }	
	

    	
		// Second pass, module by module: ftdocs, then ftwdbits.
		for (i=0; i<indexModuleToCheck; i++){
            try {
                 etapeloading++;           // etape chargement de la barre Loading ...
                 pourcent = 100*etapeloading/finalEtape;
                 showStatus("Loading ... ( "+pourcent+" % )");
                 fichier = new StringBuffer (ModuleToCheck[i]);
                 fichier.append("/index/ftdocs.txt");

                 URL url = new URL(AppletURL,fichier.toString());  // URL de ftdocs
                 InputStream uis = url.openStream();               // stream non bufferisee
                 m_FileListStream = new DataInputStream(uis);             // stream ordonnee

                 String dummy = m_FileListStream.readLine();
                 if ( !dummy.startsWith("mkix1.1") ) {
                     showStatus("Error: invalid index file");  // format fichier d'index invalide
                     ERROR = "Error ftdocs ("+ModuleToCheck[i]+") invalid index file";
                     escape1();
                     return;
                 }
                 dummy = m_FileListStream.readLine();
                 // ftdocs layout: the total file count; then, for each part, its file count
                 // followed by pairs of a path line and a UTF title. ix keeps counting across
                 // parts, so file numbers run across the whole module. Example: parts of 3 and 2
                 // files fill indexes 0 to 2, then 3 and 4.
                 int tailleFileList = Integer.parseInt(dummy);
                 FileList[i] = new String[tailleFileList];
                 TitleList[i] = new String[tailleFileList];
                 int ix=0;
                 int iparttitle;
                 int itaillefract;
                 iparttitle = PartTitleList[i].length;
                 for (int ii=0; ii<iparttitle; ii++){
				     dummy = m_FileListStream.readLine();       // dummy contient la taille de la partie
                     itaillefract = Integer.parseInt(dummy);
                     for (int iii=0; iii<itaillefract; iii++) {
                         FileList[i][ix] = m_FileListStream.readLine();
                         TitleList[i][ix] = m_FileListStream.readUTF();
                         ix++;
                     }
			     }
                 // tailledoc sums the file counts of all modules and gives the size of DOC.
                 tailledoc += FileList[i].length;
                 m_FileListStream.close();
             }
          catch ( Exception ec ) {
          		String ex = ec.toString();
          		showStatus("ex="+ex);
          		System.out.println ("Exception ftdocs "+ex);
          		ERROR = ec.toString();
          		escape1();
          		return;
                  }

    	  try {
             etapeloading++;           // etape chargement de la barre Loading ...
             pourcent = 100*etapeloading/finalEtape;
             showStatus("Loading ... ( "+pourcent+" % )");
             fichier = new StringBuffer (ModuleToCheck[i]);
             fichier.append("/index/ftwdbits.txt");
             URL url = new URL(AppletURL,fichier.toString());  // URL de ftwdbits
             InputStream uis = url.openStream();               // stream non bufferisee

	         m_FileListStream = new DataInputStream(uis);             // stream ordonnee
             String dummy = m_FileListStream.readLine();

             if ( !dummy.startsWith("mkix1.1") ) {
                 showStatus("Error: invalid index file");  // format fichier d'index invalide
                 ERROR = "Error ftwdbits ("+ModuleToCheck[i]+") invalid index file";
                 escape1();
                 return;
              }

             dummy = m_FileListStream.readLine();
             // ftwdbits layout: the record count; then, for each word, a short giving its number
             // of ints, followed by those ints. Example: a record of 2 ints covers positions 0 to
             // 63.
             int sizerecord = Integer.parseInt(dummy);
             WordBits[i] = new int[sizerecord][];
             for (int ii=0; ii<sizerecord; ii++) {
                 short nbint = m_FileListStream.readShort();
                 WordBits[i][ii] = new int[nbint];
                 for (int jj=0; jj<nbint; jj++) {
                    WordBits[i][ii][jj] = m_FileListStream.readInt();
                 }
             }
             m_FileListStream.close();
        } catch ( Exception e2 ) {
                   String ex = e2.toString();
                   showStatus("ex="+ex);
                   System.out.println ("Exception ftwdbits");
                   ERROR = e2.toString();
                   escape1();
                   return;
                  }
      }  // fin du for
      }  // fin du if
        
        
// chargement du fichier de concatenation
      if (CONCAT != null) {
		  if (debug) {
              System.out.println("ON LIT LE CONCAT GLOBAL !!!");
              System.out.println ("Chargement "+CONCAT);
          }
          // ientre counts the sections read. indexPartieTrouvee and modulesTrouves record which
          // INDEXFile modules received an index, for the check made at the end of the file.
          int ientre=0;
          int indexPartieTrouvee=-1;
          String[] modulesTrouves = new String[indexModuleToCheck];
		  try {
          	fichier = new StringBuffer(CONCAT);
            if ( debug ) {
                System.out.println ("Fttoc "+fichier.toString());
            }


          	      URL url = new URL(AppletURL,fichier.toString());  // URL du fichier de concatenation
                  InputStream uis = url.openStream();               // stream non bufferisee
                m_FileListStream = new DataInputStream(uis);             // stream ordonnee
           String dummy;

           // la lecture se termine par l'exception levee quand dummy vaut null en fin de fichier
           while (ientre>=0) {
               int trouvePartie=0;
               showStatus("Loading ... ");
               dummy = m_FileListStream.readLine();
               // An empty file gives null on the first read and is reported as a bad header.
               if (dummy==null && ientre==0) {
                   showStatus("Error: invalid index file");
                   ERROR = "Error (header) invalid concatenated index file";
                   escape1();
                   return;
               }
                        // Header lines starting with xmlDescription= are skipped. continue goes
                        // back to the top of the loop before ientre is counted.
                        if (dummy.startsWith("xmlDescription=")) {
                            if (debug)
                                System.out.println("xmlDescription found.");
                            continue;
                        }
                        if ( !dummy.startsWith("mkix1.1") ) {
                            showStatus("Error: invalid index file");  // format fichier d'index invalide
                    	    ERROR = "Error (fttoc) invalid concatenated index file";
                    	    escape1();
                            return;
                        }
                        ientre++;
                        dummy = m_FileListStream.readLine();
                        int taillePartTitle = Integer.parseInt(dummy);

                        // The line after the part count names the module. The first INDEXFile path
                        // that ends with this text receives the section. If none does, i ends
                        // equal to indexModuleToCheck and the section is read and dropped.
                        dummy = m_FileListStream.readLine();
                        i = 0;
                        while (i<indexModuleToCheck)  {

                            if (debug) {
                                System.out.println("Module recherche >"+dummy.toString()+"<");
                                System.out.println("ModuleToCheck["+i+"] >"+ModuleToCheck[i].toString()+"<");
                                }

                            if (ModuleToCheck[i].endsWith(dummy)) {
                                if (debug) {
                                    System.out.println("=============> MODULE TROUVE");
                                }
                                trouvePartie=1;
                                break;
                                }
                        i++;
                        }
                        if (trouvePartie==1) {
                            PartBaseList[i]  = new String[taillePartTitle];
                            PartTitleList[i] = new String[taillePartTitle];
                            PartIndexList[i] = new int[taillePartTitle];
                            indexPartieTrouvee++;
                            modulesTrouves[indexPartieTrouvee]=dummy;
                            }
                        else {
                            // For a dropped section, partTitlesS[0] is sized to the part count
                            // only so that its length can drive the ftdocs loop below.
                            partTitlesS[0] = new String[taillePartTitle];
                            }

                        // The module line read above is the base line of the section's single part
                        // entry, which is followed by a UTF title and a start-index line. The
                        // entry goes into the last slot, jj = part count - 1, and its base and
                        // title are replaced as in fttoc.
                        int jj = taillePartTitle - 1;

                        if (trouvePartie==1) {

                            PartBaseList[i][jj] = dummy;
                            PartBaseList[i][jj] = ModuleToCheck[i];
                            }
                        dummy = m_FileListStream.readUTF();
                        if (trouvePartie==1) {
                            PartTitleList[i][jj] = partTitlesForModuleS[i];
                            }

			            dummy = m_FileListStream.readLine();
                        if (trouvePartie==1)
                            PartIndexList[i][jj] = Integer.parseInt(dummy);
			            dummy = m_FileListStream.readLine();      // lecture dans WordList
                        int tailleWordList = Integer.parseInt(dummy);
                        if (trouvePartie==1) {
                            WordList[i] = new String[tailleWordList];
                        }

			            // The words and bits of an unmatched module are still read, and then
			            // discarded, so the stream stays lined up on the next block.
			            for (int ii=0; ii<tailleWordList; ii++) {
                            if (trouvePartie==1) {
			                    WordList[i][ii] = m_FileListStream.readUTF();
                            } else {
			                    dummy = m_FileListStream.readUTF();
                            }
			            }



          	            showStatus("Loading ... ");
          	            dummy = m_FileListStream.readLine();
          	            if ( !dummy.startsWith("mkix1.1") ) {
                            showStatus("Error: invalid index file");  // format fichier d'index invalide
      	                    ERROR = "Error (ftdocs) invalid concatenated index file";
                            escape1();
                            return;
                        }

                        dummy = m_FileListStream.readLine();
                        int tailleFileList = Integer.parseInt(dummy);
                        if (trouvePartie==1) {
                            FileList[i] = new String[tailleFileList];
                            TitleList[i] = new String[tailleFileList];
                            }
                        int ix=0;
                        int iparttitle;
                        int itaillefract;
                        if (trouvePartie==1) {
                            iparttitle = PartTitleList[i].length;
                            }
                        else {
                            iparttitle = partTitlesS[0].length;
                            }


                        for (int ii=0; ii<iparttitle; ii++){
				            dummy = m_FileListStream.readLine();       // dummy contient la taille de la partie
                            itaillefract = Integer.parseInt(dummy);
                            for (int iii=0; iii<itaillefract; iii++) {
                                if (trouvePartie==1) {
                                    FileList[i][ix] = m_FileListStream.readLine();
                                    TitleList[i][ix] = m_FileListStream.readUTF();
                                    }
                                else {
                                    dummy = m_FileListStream.readLine();
                                    dummy = m_FileListStream.readUTF();
                                    }
                                ix++;
                                }
                            }

                        if (trouvePartie==1) {
                            tailledoc += FileList[i].length;
                        }

          	showStatus("Loading ... ");
  		    dummy = m_FileListStream.readLine();
          	if ( !dummy.startsWith("mkix1.1") ) {
                    showStatus("Error: invalid index file");  // format fichier d'index invalide
      	            ERROR = "Error (ftwdbits) invalid concatenated index file";
                    escape1();
                    return;
                }
                dummy = m_FileListStream.readLine();
                int sizerecord = Integer.parseInt(dummy);
                if (trouvePartie==1) {
		            WordBits[i] = new int[sizerecord][];
                }
		        for (int ii=0; ii<sizerecord; ii++) {
    			    short nbint = m_FileListStream.readShort();
                    if (trouvePartie==1) {
                        WordBits[i][ii] = new int[nbint];
                    }
                    for (int jjj=0; jjj<nbint; jjj++) {
                        if (trouvePartie==1) {
           	                WordBits[i][ii][jjj] = m_FileListStream.readInt();
                        } else {
		                    m_FileListStream.readInt();
                        }
                    }
                }
            }
          } catch ( IOException io ) {
                   System.out.println("IOException");
                   ERROR = io.toString();
                   escape1();
                   return;
          } catch ( SecurityException sex ) {
                   System.out.println ("File "+CONCAT+" does not exist ");
                   ERROR = sex.toString();
                   escape1();
                   return;
          } catch ( Exception e3 ) {
            // Reading stops only through an exception, after the null read at end of file. With
            // ientre at 0 no section was read, so this is reported as an error. Otherwise this
            // branch ends a normal load: it marks the unmatched modules, marks the affected
            // solutions, shows any messages and prints the load time.
            if (ientre==0) {
                String ex = e3.toString();
                showStatus("ex="+ex);
                System.out.println ("Exception "+CONCAT+" "+ex);
                ERROR = e3.toString();
                escape1();
                return;
            }
                // A module counts as found when its path ends with one of the recorded module
                // lines, the same test used when matching sections.
                for ( i=0; i<indexModuleToCheck; i++){
                    boolean recupere = false;
                    for ( int j=0; j<=indexPartieTrouvee; j++) {


                        if (ModuleToCheck[i].endsWith(modulesTrouves[j])) {
                            recupere =true;
                            break;
                        }
                    }
                    if (!recupere) {
                        System.out.println ("Index for module "+ModuleToCheck[i]+" not found");
                        ERRORMessage[NbERRORMessage] = "Index for module "+ModuleToCheck[i]+" not found in concatenated file";
                        NbERRORMessage++;
                        System.out.println("NbERRORMessage : "+NbERRORMessage);
                        ErrorModule[indexErrorModule] = i;
                        indexErrorModule++;
                    }
                }
            if ( flag_solution ) {
                    System.out.println("indexErrorModule : "+indexErrorModule);
                    System.out.println("indexModuleToCheck : "+indexModuleToCheck);
                    System.out.println("indexModuleToCheckSolution : "+indexModuleToCheckSolution);
				// A solution whose module failed is marked by its position in
				// ModuleToCheckSolution, so charge_bookchoice and convert_solution_produit skip
				// it.
				for (int ei=0; ei<indexErrorModule; ei++ ) {
					for (int ii=0; ii<indexModuleToCheckSolution; ii++) {
					    if (ModuleToCheck[ErrorModule[ei]].compareTo(ModuleToCheckSolution[ii]) == 0) {
                            ErrorModuleSolution[indexErrorModuleSolution] = ii;
                            indexErrorModuleSolution++;
					    }
					}
				}

            	// Solutions that name a module not listed in INDEXFile get a message and are
            	// marked as well.
            	for (i=0; i<indexModuleToCheckSolution; i++){
            		// det. si solution appartient ou pas
                    boolean appartient=false;
                    for ( int j=0; j<indexModuleToCheck; j++) {
                        if (ModuleToCheckSolution[i].compareTo(ModuleToCheck[j]) == 0) {
                            appartient = true;
                        }
                    }
	    			if (!appartient) {
                        ERRORMessage[NbERRORMessage] = "Module "+ModuleToCheckSolution[i]+" not declared in INDEXFile file";
                        NbERRORMessage++;
                        ErrorModuleSolution[indexErrorModuleSolution] = i;
                        indexErrorModuleSolution++;
                    }
                }
            }
                // All collected messages are shown together in one escape window.
                if (NbERRORMessage>0) {
                    escape();
                }
              // Elapsed time since the start of charge_index. It is printed only at the end of a
              // concatenated load.
              Calendar endloop = Calendar.getInstance();
              Date endLoop2 = endloop.getTime();
              System.out.println("Index files loaded in: "+(endLoop2.getTime()-endRun.getTime())+" ms.");
              if (debug){
                  System.out.println("Recapitulatif des eventuelles erreurs (index)");
                  for (int ii=0; ii<indexErrorModule; ii++) {
                      System.out.println("Indice ErrorModule en erreur : "+ErrorModule[ii]);
                  }
                  for (int ii=0; ii<indexErrorModuleSolution; ii++) {
                      System.out.println("Indice ErrorModuleSolution en erreur : "+ErrorModuleSolution[ii]);
                  }
              }
          } finally {
              // Runs on every exit from the concatenated read, including its normal end through
              // the exception.
              try {
                  m_FileListStream.close();
              } catch (IOException ioc) {
              }
          }



        }
		// ON CREE LA VARIABLE GLOBALE DOC
		// AVEC LE NOMBRE DE FICHIERS DE LA DOC
		DOC = new Documents(tailledoc);
  }
  
  
// Chargement de la bookchoice avec l'index charge
public void charge_bookchoice() {
	
  // Fills the product list with each distinct part title of every module not in ErrorModule, in
  // sorted module order. Part titles are the INDEXFile titles, so modules that share a title give
  // a single row. The solution list gets each distinct title of the solutions not in
  // ErrorModuleSolution. Duplicates are found by scanning the rows already added.
  int t;
  int i;
  int z;
  boolean existe;
  
  // Chargement de la bookchoice
  
  int j=0;
  for (j=0; j<indexModuleToCheck; j++) {
	  // The error test comes first: in a concatenated load, a module that was never matched has no
	  // PartTitleList row.
	  if ( indexErrorModule == 0 || ! ModuleError(ErrorModule, indexErrorModule, j)) { // Si l'index courant ne pose pas pb
	  	t=PartTitleList[j].length;   // Pour chaque partie du module courant
	  	for (i=0; i<t; i++) {
	  		existe = false;     // Cette partie n'a pas encore ete ajoutee
	    	for (z=0; z<bookchoice.getItemCount(); z++) {
	          if (bookchoice.getItem(z).compareTo(GetPartTitleList(j,i)) == 0) { // si cette partie existe deja  ==> on n'ajoute pas
		          existe = true;
		          break;
		          }   	
		     }
		     if (!existe) {  // si la partie n'a pas ete trouvee => on l'ajoute
		          bookchoice.addItem(GetPartTitleList(j,i));	
		     }	
		 }
	  }	
  }
  if (flag_solution) {
  for ( j=0; j<indexModuleToCheckSolution; j++) {  // Pour chaque solution
	  if ( indexErrorModuleSolution == 0 || ! ModuleError(ErrorModuleSolution, indexErrorModuleSolution, j)) { // Si la solution courante ne pose pas pb
		  existe = false;
          	  for (z=0; z<bookchoicesol.getItemCount(); z++) {
                      if (bookchoicesol.getItem(z).compareTo(TitleProductSolution[j]) == 0) { // si sol existe deja  ==> on n'l'ajoute pas
    	                  existe = true;
                          break;
        	          }
               }
         		if (!existe) {
                     bookchoicesol.addItem(TitleProductSolution[j]);
                }
  	  }
  }
  }
}


/**
 * Linear membership test over the first taille entries of tableau. Here taille is the count of
 * valid entries, not the array length. Example: tableau {2, 5} with taille 2 gives true for module
 * 5 and false for module 3.
 */
public boolean ModuleError(int[] tableau, int taille, int module_valide) {
  boolean res;
	int i;

  res = false;
  for (i = 0; i<taille; i++) {
  	if ( tableau[i] == module_valide) {
      	res = true;
        break;
      }
  }
  if (res) {
    return true;
  }
  return false;
}

/**
 * Each start launches run on a new thread. That thread loads the index or, when RECH is set, calls
 * the page's temporisation function.
 */
public void start() {
    if (debug) 
      System.out.println("start ...");
    runner = new Thread(this);
    runner.start();
    if (isnetscape) {
        if (debug) 
          System.out.println("repaint ...");
        repaint(); // force repaint() to init browser
    }
}


    
/**
 * Two jobs share this entry point. With RECH set by a double-click on a result, it passes the
 * selected listinput word and ViewDoc to the page's temporisation function and ends. Otherwise it
 * loads the index when needed and prepares the form.
 */
public void run() {
    if (RECH) {
        if (debug) 
            System.out.println("LE THREAD a demarre avec RECH !!!");
        try {
             Object args[] = new Object[2];
              args[0] = new String (listinput.getSelectedItem());
              args[1] = ViewDoc;
              win.call("temporisation",args);
        } catch ( Exception ex ) { 
            ERROR = ex.toString();
            RECH = false;
            escape1();
        }
    return;
    }
    if (debug) { 
        System.out.println("LE THREAD A DEMARRE !!!");
        System.out.println("VALEUR DE OLDINDEXFile : "+OLDINDEXFile);
        System.out.println("VALEUR DE INDEXFile : "+INDEXFile);
    }
    // The index is loaded again only when INDEXFile changed since the last load that ran to its
    // end, so a load cut short by stop() is done again. OLDINDEXFile is static, so it persists
    // across applet instances in the same VM.
    if (OLDINDEXFile != null) {
        if (INDEXFile.compareTo(OLDINDEXFile) != 0) {
            charge_index();
            OLDINDEXFile = INDEXFile;
            showStatus("");
        }
    } else {
        charge_index();
        OLDINDEXFile = INDEXFile;
        showStatus("");
    }
    // Any error recorded while loading stops the thread before the lists are filled and before
    // index_charges is set. A BUTTON_COLOR error left by init only changes the buttons' color.
    if ( ERROR.length() > 0 && ! ERROR.endsWith("( BUTTON_COLOR definition )") ) {
          return;
    }

    // The lists are filled before index_charges is set, so DoSearch refuses a search until the
    // scope lists are ready.
    charge_bookchoice();
    index_charges=1;
    resultList.removeAll();
    view_input();
    // A search started during loading returned early from DoSearch and left recherche_demandee
    // true. It runs again here with the current query and scope.
    if (recherche_demandee) {              // refresh bookchoice avec le GO (solution)
        convert_solution_produit();
        DoSearch (textfield.getText(),bookchoice.getSelectedItems());
        urlVector = getResultsUrl();
        view_output();
    }
    repaint();  
}
      

/**
 * Sorts a[lo0..hi0] in place by String.compareTo and applies every swap to b as well, so both
 * arrays keep their pairing. Example: a = {b, a} and b = {m2, m1}: mid is b, neither scan moves,
 * positions 0 and 1 are swapped in both arrays, giving {a, b} and {m1, m2}, and no recursive call
 * follows.
 */
void QuickSort(String[] a, String[] b,int lo0, int hi0) { 
    int lo = lo0;
    int hi = hi0;
    String mid;
    
    if ( hi0 > lo0) {
      
      mid = a[ ( lo0 + hi0 ) / 2 ];
      
      while( lo <= hi ) {
	    while( ( lo < hi0 ) && ( a[lo].compareTo(mid) < 0 ) )
	    	++lo;
	
	    while( ( hi > lo0 ) && ( a[hi].compareTo(mid) > 0 ) )
	    	--hi;
	
	    if( lo <= hi ) {
	      swap(a, lo, hi);
	      swap(b, lo, hi);
	      ++lo;
		  --hi;
	    }
      }
      
      if( lo0 < hi )
	    QuickSort( a, b, lo0, hi );
      
      if( lo < hi0 )
	    QuickSort( a, b, lo, hi0 );
    
    }
}

private void swap(String a[], int i, int j) {
    String T;
    T = a[i]; 
    a[i] = a[j]; 
    a[j] = T;

}

/**
 * Calls paint directly, instead of the default update that first fills the area with the
 * background color.
 */
public void update(Graphics g) {
    paint(g);
}


/**
 * Draws the background image and places every component at fixed coordinates. Nothing happens
 * until init has finished reading the lists (chargement). The rows sit at Y, Y2 and Y3, and Y2 and
 * Y3 move down depending on isnetscape and the platform name.
 */
public void paint(Graphics g) {

  if (debug) { 
      System.out.println("Entree dans paint() ...");
  }
  if (chargement == false){
      return;
  } 
  Dimension d = getSize();   
  int w = d.width;
  int h = d.height;
  g.getFontMetrics().getHeight();
  
	
	
  g.drawImage(bgImage, 0, 0, this);

  int SZ = 5;
  int R_X = 250;
  int RX = 450;
  int I_X = 520;

  int Y = 17;
  int Y2 = 43;
  int Y3 = 80;  // NT Generic value
  if (isnetscape && (!platform.startsWith("Windows"))) {
       Y2 = 48;
       Y3 = 85;
  }

  if (platform.startsWith("Irix")) {
  	   Y2 = 53;
       Y3 = 95;
 }
  draw_textfield(g,SZ,Y);
  draw_go(g,I_X,Y);
  draw_wholeword(g,SZ,Y2);
  draw_searchmode(g,R_X,Y2);
  draw_listinput(g,SZ,Y2);
  draw_input(g,I_X,Y2);
  draw_output(g,I_X,Y2);
  draw_products(g,SZ,Y3,w,h);
  draw_options(g,I_X,Y3);
  draw_results(g,SZ,Y3,630,h,RX,R_X);
  // After the first paint, the search-mode and word choices keep their current bounds, so a size
  // set elsewhere, as in view_output, is not undone.
  StopInit = true;
}

public void draw_textfield(Graphics g,int X,int Y) {
    g.setColor(bleu);
    // The title is drawn 5 pixels above the field. The field height depends on the browser flag
    // and the platform.
    g.drawString(SearchTitle,X,Y-5);
    g.setColor(noir);
    textfield.setBackground(blanc);
    textfield.setForeground(noir);
    if (isnetscape) {
        if ( platform.startsWith("Windows") ) {
            textfield.setBounds(X,Y,500,22);
        } else {
        	if ( platform.startsWith("Irix")) {
        		textfield.setBounds(X,Y,500,33);
			} else {
				textfield.setBounds(X,Y,500,27);
		        }
        }
    } else {
        textfield.setBounds(X,Y,500,22);
    }
}

public void draw_go(Graphics g,int X,int Y){
    GO.setBackground(blanc);
    GO.setForeground(noir);
    if (platform.startsWith("Irix")) {
        GO.setBounds(X,Y+2,100,22);
    }
    else
    {
         GO.setBounds(X,Y,100,18);
    }
}

public void draw_help(Graphics g,int X,int Y){
    help.setBackground(blanc);
    help.setForeground(bleu);
    help.setBounds(X,Y,80,22);
}


public void draw_wholeword(Graphics g,int X,int Y){
    checkword.setBackground(blanc);
    checkword.setForeground(bleu);
    if ( platform.startsWith("Irix") ) {
        checkword.setBounds(X,Y+2,170,20);
    }
    else
    {
        checkword.setBounds(X,Y+2,170,15);
    }
}

public void draw_searchmode(Graphics g,int X,int Y){
    g.setColor(bleu);
    SearchMode.setBackground(blanc);
    SearchMode.setForeground(bleu);
      SearchMode.setBounds(X,Y+1,80,17);
    if (StopInit) return;
    typeofsearch.setBackground(blanc);
    typeofsearch.setForeground(bleu);
      typeofsearch.setBounds(X+95,Y,130,25);
}

public void draw_listinput(Graphics g,int X,int Y){
    g.setColor(bleu);
    FIND.setBackground(blanc);
    FIND.setForeground(bleu);
         // FIND sits 130 pixels to the right of the word choice, in the same row.
         FIND.setBounds(X+130,Y,130,19);
    if (StopInit) return;
    listinput.setBackground(blanc);
    listinput.setForeground(bleu);
         listinput.setBounds(X,Y,130,25);
}

public void draw_input(Graphics g,int X,int Y){
    INPUT.setBackground(colbouton);
    INPUT.setForeground(bleu);
         INPUT.setBounds(X,Y,100,18);
}

public void draw_output(Graphics g,int X,int Y){
    OUTPUT.setBackground(colbouton);
    OUTPUT.setForeground(bleu);
         OUTPUT.setBounds(X,Y,100,18);
}

/**
 * Both scope lists get the same bounds and overlap, and only one of them is visible at a time.
 * Example: h = 400 and Y = 80 place the lists at y 85 with a height of 310, ending 5 pixels above
 * the bottom.
 */
public void draw_products(Graphics g,int X,int Y,int w,int h){
    int W = 500;
    int H = h - Y - 10;
    SearchIn.setBackground(blanc);
    SearchIn.setForeground(bleu);
         SearchIn.setBounds(X,Y-10,W,15);
    g.setColor(noir);
    bookchoice.setBackground(Color.white);
    bookchoice.setForeground(Color.black);
        bookchoice.setBounds(X,Y+5,W,H);
    if ( flag_solution ) {
        bookchoicesol.setBackground(Color.white);
        bookchoicesol.setForeground(Color.black);
        bookchoicesol.setBounds(X,Y+5,W,H);
    }
}

/**
 * Stacks the options down the right-hand column. Example with Y = 80: the scope heading baseline
 * is at 90, All at 95, Solutions at 115, Products at 130, reset at 150 and help at 175.
 */
public void draw_options(Graphics g,int X,int Y){
    int Y2 = Y + 10;
    int Ybis = Y2 + 5;
    int D2 = 20;
    int Y3 = Ybis + D2;
    int D3 = 15;
    int D4 = 20;
    int Y4 = Y3 + D3;
    int Y5 = Y4 + D4;
      checkall.setBackground(blanc);
      checkall.setForeground(bleu);
      checkall.setBounds(X,Ybis,120,15);
    if ( flag_solution ) {
        g.setColor(bleu);
        g.drawString(SEARCH_SCOPE,X,Y2);
        m_checksolutions.setBackground(blanc);
        m_checksolutions.setForeground(bleu);
        m_checksolutions.setBounds(X,Y3,120,15);
        m_checkproducts.setBackground(blanc);
        m_checkproducts.setForeground(bleu);
        m_checkproducts.setBounds(X,Y4,120,15);
    }
    if ( flag_reset ) {
        button_reset.setBackground(blanc);
        button_reset.setForeground(noir);
        button_reset.setBounds(X,Y5,100,18);
    }
    help.setBackground(blanc);
    help.setForeground(bleu);
    help.setBounds(X,Y5+25,100,18);
}


/**
 * The results list takes the same area as the scope lists, with a width of w minus both margins;
 * view_input and view_output decide which one is visible. Example: w = 630 and X = 5 give a width
 * of 620. The new-window checkbox spans from R_X to X2 in the label row.
 */
public void draw_results(Graphics g,int X,int Y,int w,int h,int X2,int R_X){
    FoundIn.setBackground(blanc);
      FoundIn.setForeground(bleu);
        FoundIn.setBounds(X,Y-10,w-X-X,15);
    if (flag_window) {
          checknew.setBackground(blanc);
          checknew.setForeground(bleu);
          checknew.setBounds(R_X,Y-10,X2-R_X,15);
    }
    g.setColor(noir);
    resultList.setBackground(Color.white);
    resultList.setForeground(Color.black);
    resultList.setBounds(X,Y+5,w-X-X,h-Y-10);
}

/**
 * Asks the page's chercheSurPage function to find the word in the page shown in the ViewDoc
 * window. A failure shows escape1.
 */
public void positionnement_sur_mot(String motRecherche) {
    try {
        Object args[] = new Object[2];
          args[0] = new String (motRecherche);
          args[1] = ViewDoc;
          win.call("chercheSurPage", args);
        } catch ( Exception ex ) { 
          ERROR = ex.toString();
          escape1();
        }
}

/**
 * Shows the scope view: hides the results, the word choice and FIND, and shows the scope list and
 * the search options.
 */
public void view_input(){
      boolean flag = false;
      FoundIn.setVisible(flag);
      INPUT.setVisible(flag);
      resultList.setVisible(flag);
      listinput.setVisible(flag);
      FIND.setVisible(flag);
    if (flag_window) {
      	checknew.setVisible(flag);
      }
    flag = true;
      SearchIn.setVisible(flag);
      checkall.setVisible(flag);
      OUTPUT.setVisible(flag);
      checkword.setVisible(flag);
    typeofsearch.setVisible(flag);
    SearchMode.setVisible(flag);
      if ( flag_solution ) {
          bookchoicesol.setVisible(flag);
      } else {
          bookchoice.setVisible(flag);
      }
      if ( flag_solution ) {
          m_checksolutions.setVisible(flag);
          m_checkproducts.setVisible(flag);
      }
      if (flag_reset) {
    	button_reset.setVisible(flag);
      }
}

// deviennent invisible la liste des produits/solutions
public void view_output() {
      // Shows the results view. The word choice and FIND start disabled here, and affiche_page
      // enables them once a page is opened. The word choice is made visible unless phrase mode is
      // selected or it holds exactly one item.
      boolean flag = false;
      SearchIn.setVisible(flag); 
      checkall.setVisible(flag);
      OUTPUT.setVisible(flag);
      checkword.setVisible(flag);
      typeofsearch.setVisible(flag);
      SearchMode.setVisible(flag);
      if ( flag_solution ) {
          bookchoicesol.setVisible(flag); 
      } else {
          bookchoice.setVisible(flag); 
      }
      if ( flag_solution) {
	  	m_checksolutions.setVisible(flag);
        m_checkproducts.setVisible(flag);
      }
      if (flag_reset) {
    	button_reset.setVisible(flag);
      }
      listinput.setEnabled(flag);
      FIND.setEnabled(flag);
      flag = true;
      if ( (m_typeofsearch.getSelectedIndex()!=2) && (listinput.getItemCount()!=1) ) {
          listinput.setVisible(flag);
          if ( platform.startsWith("Irix") )
              listinput.setBounds(listinput.getBounds().x,listinput.getBounds().y,130,30);
      }
      FIND.setVisible(flag);
      FoundIn.setVisible(flag);
      resultList.setVisible(flag);
      INPUT.setVisible(flag);
      if (flag_window) {
          checknew.setVisible(flag);
      }
      resultList.requestFocus();
  }


// receptions des action AWT
public void actionPerformed(ActionEvent actionevent) {
    // Dispatches on the event source. The search field first checks for the bracketed commands,
    // which are cleared and consumed; any other text starts a search just as GO does. A search
    // converts solution selections into products, runs DoSearch on the selected product titles and
    // shows the results.
    System.out.println("actionevent.getSource(): "+actionevent.getSource());
    if ( actionevent.getSource() == help) {
        try {
            // The help page is opened relative to AppletURL2, in the ViewDoc window.
            URL HURL = new URL(AppletURL2,HELPFile);
            getAppletContext().showDocument(HURL,ViewDoc);
        } catch ( Exception ex ) { 
            showStatus("ex="+ex);
            ERROR = ex.toString();
            escape1();
        }
        return;
      } else if ( actionevent.getSource() == textfield) {
      		// recherche/ ecouteur ENTREE dans field
      String TFText = textfield.getText();
      
		// Commands are matched against the exact field text, before any lowercasing.
		if (TFText.compareTo("[debug]") == 0) { 
			 System.out.println("Passage en mode debug ...");
       		 textfield.setText("");	
       		 debug = true; 
       	     return;
       	}
        if (TFText.compareTo("[nodebug]") == 0) { 
       		 System.out.println("Desactivation du mode debug ...");
       		 textfield.setText("");	
       		 debug = false; 
             return;
       	}
        if (TFText.compareTo("[secret]") == 0) { 
			 System.out.println("Passage en mode secret ...");
       		 textfield.setText("");	
       		 secret = true; 
       	     return;
       	}
        if (TFText.compareTo("[infos]") == 0) { 
			 System.out.println("Affichage des infos ...");
       		 textfield.setText("");	
       		 showInfos(); 
       	     return;
       	}
        // [newwindow] turns on new-window mode and checks the box. The checkbox is on the form
        // only when WINDOW_TITLE was given.
        if (TFText.compareTo("[newwindow]") == 0) { 
			 System.out.println("Activation ouverture dans une nouvelle fenetre ...");
       		textfield.setText("");	
       		flag_window = true;
       		checknew.setState(flag_window);
       	    return;
       	}
        if (TFText.compareTo("[nonewwindow]") == 0) { 
			 System.out.println("Desactivation ouverture dans une nouvelle fenetre ...");
       		 textfield.setText("");	
       		 flag_window = false;
       	     return;
       	}
        if (TFText.compareTo("[???]") == 0) { 
       		 textfield.setText("");	
       		 showSecret(); 
       	     return;
       	}
      // RECH is cleared, so a word choice no longer searches the previous page. recherche_demandee
      // tells run to repeat the search if the index is still loading.
      RECH = false;
      recherche_demandee = true;    // remis a false a la fin de DoSearch
      convert_solution_produit();       // met a jour bookchoice si solution -> produit ( si ceux-ci existent)
      DoSearch (textfield.getText(),bookchoice.getSelectedItems());
       	urlVector = getResultsUrl();
      view_output();
      if (debug) { 
          System.out.println("Sortie de actionPerformed");
      }
  	return;
    } else if ( actionevent.getSource() == INPUT) {
        view_input();
        return;
      } else if ( actionevent.getSource() == OUTPUT) {
          view_output();
          return;
      } else if ( actionevent.getSource() == FIND) {
          if (debug) { System.out.println("FIND selectionne, recherche de "+listinput.getSelectedItem()); }
          positionnement_sur_mot(listinput.getSelectedItem());
          return;
      } else if ( actionevent.getSource() == button_reset) {
          // Clears every selection in both scope lists. The All box and the scope checkboxes are
          // left unchanged.
          int nbVal = bookchoice.getItemCount();
          for(int i=0;i<nbVal;i++) {
              if ((bookchoice.isIndexSelected(i))== true){
                  bookchoice.deselect(i);
              }
          }
          if ( flag_solution ) {
              int nbValS = bookchoicesol.getItemCount();
              for(int i=0;i<nbValS;i++) {
                  if ((bookchoicesol.isIndexSelected(i))== true){
                      bookchoicesol.deselect(i);
                  }
              }
          }
      }
    // GO searches exactly like Enter in the search field, but without checking for the bracketed
    // commands.
    if ( actionevent.getSource() == GO) {  // recherche/ ecouteur <ENTER> dans Go
      RECH = false;
      recherche_demandee = true;
      convert_solution_produit();       // met a jour bookchoice si solution -> produit ( si ceux-ci existent)
      DoSearch (textfield.getText(),bookchoice.getSelectedItems());
      urlVector = getResultsUrl();
      view_output();
	} 
    // A List fires an action on a double-click or on Enter. The page opens through affiche_page.
    // Unless it went to a new window, RECH is set and a thread calls the page's temporisation
    // function, and later word choices search that page.
    if ( actionevent.getSource() == resultList) {
    	// ouverture d'un url a partir du resultat
        System.out.println("On a click sur resultList");    // ============================= debug
        typeofsearch.getSelectedIndex();
         try {
            System.out.println("lance affiche_page");     // ============================= debug
            affiche_page();
            boolean openInWindow = false;
            if (flag_window) {
                openInWindow = checknew.getState();
                }
            if(!openInWindow) {
                RECH = true;
                // Sets the host page's global JavaScript variable n to 0.
                win.eval("n = 0;");
                runner = new Thread(this);
                runner.start();
                 }
            }
             catch (Exception e) {
                System.out.println("Exception: "+e);
                ERROR = e.toString();
                escape1();
                chargement = false;
                return;
            }
    }
    // Double-clicking a scope entry opens its word list only after the [secret] command.
    if (actionevent.getSource() == bookchoice) {
	if (secret) {
         showWords();
     }
     return;
    }
    // A word double-clicked in the list from showWords is added to the end of the query, after a
    // space. Example: the query foo and the word bar give foo bar.
    if (actionevent.getSource() == listwords) {
     	System.out.println("Un mot a ete selectionne ");
        String wordsInText = textfield.getText();
        if (wordsInText.compareTo("") != 0) {
            wordsInText = wordsInText.concat(" ");
            }
        wordsInText = wordsInText.concat(listwords.getSelectedItem());
        textfield.setText(wordsInText);
    }
    if (debug) { 
        System.out.println("Sortie de actionPerformed");
    }
    return;
  }
  
  // table du listener windows
  public void windowActivated (WindowEvent windowevent) {
       return;
  }
  
  public void windowOpened (WindowEvent windowevent) {
       return;
  }
  
  /**
   * Disposes whichever of the four frames is being closed and clears window_aff.
   */
  public void windowClosing (WindowEvent windowevent) {
  	 if (windowevent.getSource() == w) {
     	w.dispose();
     	window_aff = false;
  	}
  	 if (windowevent.getSource() == w2) {
     	w2.dispose();
     	window_aff = false;
        }
         if (windowevent.getSource() == w3) {
            w3.dispose();
            window_aff = false;
           }
         if (windowevent.getSource() == w4) {
            w4.dispose();
            window_aff = false;
           }
    return;
  }
  
  public void windowIconified (WindowEvent windowevent) {
       return;
  }
  
  public void windowDeiconified (WindowEvent windowevent) {
       return;
  }
  
  public void windowClosed (WindowEvent windowevent) {
       return;
  }
  
  public void windowDeactivated (WindowEvent windowevent) {
       return;
  }
  
  /**
   * Entering the search field switches back to the scope view.
   */
  public void focusGained(FocusEvent focusevent) {
    if(focusevent.getSource() == textfield) {
                view_input();
    }
    return;
  }
  
  public void focusLost(FocusEvent focusevent) {
	return;
  }
  
  // listener pour la checkbox et la choice
  public void itemStateChanged (ItemEvent itemevent) {
      // Keeps the form consistent with the checkboxes and the choices.
      if (itemevent.getSource()==checkword) {
          view_input();
      } else if (itemevent.getSource()==listinput) {
            // A new word choice searches the page only after a page was opened in the ViewDoc
            // window, which sets RECH.
            if (RECH) {
                try {
                    win.eval("n = 0;");
                    positionnement_sur_mot(listinput.getSelectedItem());
                } catch ( Exception ex ) { 
                    System.out.println("ex="+ex);
                    showStatus("ex="+ex);
                }
            }
      } else if (itemevent.getSource()==typeofsearch) {
          view_input();
          boolean flag2 = true;
          // Whole-word matching is disabled in phrase mode, where SearchString matches words
          // exactly whatever the box says.
          if (typeofsearch.getSelectedIndex()==2)  flag2 = false;
          checkword.setEnabled(flag2);
      } 
      // value_checknew is static, so the choice carries over to the next applet instance and
      // becomes its initial state.
      if (itemevent.getSource()==checknew) {   // ===== ELEMENT CHECKNEW =====
        if (checknew.getState()) {
            value_checknew = true;
        } else {
            value_checknew = false;
        }
      }
      // All on clears both scope selections and disables the lists and the two scope checkboxes;
      // All off enables them. After the visibility changes below, All off leaves the solution list
      // visible when Solutions is checked and the product list otherwise. All on leaves
      // bookchoicesol visible and bookchoice hidden.
      if (itemevent.getSource()==checkall) { // ===== ELEMENT CHECKALL ===== 
        boolean state = checkall.getState();
        boolean flag = true;
        if (state) {
            int nbVal = bookchoice.getItemCount();
            for(int i=0;i<nbVal;i++) {
                if ((bookchoice.isIndexSelected(i))== true){
                    bookchoice.deselect(i);
      		    }
            }
            if ( flag_solution ) {
                int nbValSol = bookchoicesol.getItemCount();
                for(int i=0;i<nbValSol;i++) {
                    if ((bookchoicesol.isIndexSelected(i))== true){
                        bookchoicesol.deselect(i);
                    }
                }
                m_checksolutions.setEnabled(false);
                m_checkproducts.setEnabled(false);
            }
            flag = false;
        } else {
          if ( flag_solution ) {
              m_checksolutions.setEnabled(true);
              m_checkproducts.setEnabled(true);
          }
      	}
        bookchoice.setEnabled(flag); 
        if ( flag_solution ) {
            bookchoicesol.setEnabled(flag);
        }
        if (! state ) {
            flag = true;

            if ( flag_solution && m_checksolutions.getState() ) {
        	    bookchoicesol.setVisible(false);
        	    bookchoice.setVisible(true);
        	    bookchoicesol.setVisible(true);
        	    bookchoice.setVisible(false);

            } else {
        	    bookchoicesol.setVisible(false);
        	    bookchoice.setVisible(true);
      	    }
        } else {
            flag = false;
            bookchoice.setVisible(true);
    	    bookchoicesol.setVisible(false);
    	    bookchoice.setVisible(false);
    	    bookchoicesol.setVisible(true);
        }
      }

      if ( flag_solution ) {
          // Solutions and Products act as a pair: checking either one unchecks the other and shows
          // its list, and unchecking either one checks the other. In AWT setState fires no
          // ItemEvent, so these changes do not call back into this method.
          if (itemevent.getSource() == m_checksolutions) { // ======= ELEMENT CHECKSOLUTIONS ===== 
              boolean flag = true;
              if ( m_checksolutions.getState() ) {
                  bookchoicesol.setVisible(true);
                  flag = false;
                  m_checkproducts.setState(flag);
                  bookchoice.setVisible(flag);
              } else {
                  bookchoicesol.setVisible(false);
                  flag = true;
                  m_checkproducts.setState(flag);
                  bookchoice.setVisible(flag);
              }
          }
          if (itemevent.getSource() == m_checkproducts) { // ======= ELEMENT CHECKPRODUCTS === 
              boolean flag = true;
              if ( m_checkproducts.getState() ) {
                  bookchoice.setVisible(true);
                  flag = false;
                  m_checksolutions.setState(flag);
                  bookchoicesol.setVisible(flag);
              } else {
                  bookchoice.setVisible(false);
                  flag = true;
                  m_checksolutions.setState(flag);
                  bookchoicesol.setVisible(flag);
              }
          }
      }
  }
   

  /** met a jour bookchoice en fonction des resultats de bookchoicesol **/
  public void convert_solution_produit() {
      // Runs only in solution mode, with Solutions checked and All off. It turns the selected
      // solution titles into the module paths they list, maps those paths to product titles
      // through ModuleToCheck, and replaces the bookchoice selection with those titles, so the
      // search reads bookchoice. Example: a solution S listing modules m1 and m2, titled T1 and
      // T2, selects rows T1 and T2.
      if ( flag_solution && m_checksolutions.getState() && ! checkall.getState()) {
        String[] ModuleToSelect = new String[indexModuleToCheckSolution];
		int keep=0;
    	String[] Solutions  = bookchoicesol.getSelectedItems();
    	for (int i=0; i<Solutions.length; i++) {
    		for (int j=0; j<indexModuleToCheckSolution; j++) {
    			if ( (indexErrorModuleSolution != 0 && ModuleError(ErrorModuleSolution, indexErrorModuleSolution, j)) || TitleProductSolution[j].compareTo(Solutions[i]) != 0 ) {   // si solution non selectionnee == > suivante
      				;
    			} else {
    				ModuleToSelect[keep] = ModuleToCheckSolution[j];
    				keep++;
    			}
    		}
    	}

    	// On converti les modules en produits dans ModuleToSelect
    	String[] res = new String[keep*indexModuleToCheck];
    	// Each kept module can match every INDEXFile entry at most once, so
    	// keep*indexModuleToCheck bounds the number of product titles.
    	int k=0;
    	for (int i= 0; i<keep; i++) {
    			for (int j=0; j<indexModuleToCheck; j++) {
    				if ( (indexErrorModule == 0 || ! ModuleError(ErrorModule, indexErrorModule, j)) && ModuleToCheck[j].compareTo(ModuleToSelect[i]) == 0){
    					res[k] = TitleProduct[j];
    					k++;
    				}
    			}
    		}
    	// titres des produits dans res
    	// Maintenant on selectionne les produits dans la bookchoice
		int nbVal = bookchoice.getItemCount();
        for(int i=0;i<nbVal;i++) {
            if ((bookchoice.isIndexSelected(i))== true){
                bookchoice.deselect(i);
            }
        }

      	for (int i=0; i< bookchoice.getItemCount(); i++) {
      		for (int j=0; j<k; j++) {
      			if ( bookchoice.getItem(i).compareTo(res[j]) == 0) {
      				bookchoice.select(i);
      			}
      		}
      	}
 	}
  }

  /** Fonction de recherche **/
  public void DoSearch(String iString,String[] selected) { // Recherche de tous les mots
    // Lowercases and trims the query, clears the results, then searches module by module through
    // SearchString, which appends the rows and URLs. Example: ' Foo Bar ' becomes 'foo bar'. The
    // early returns leave recherche_demandee set; only a search that runs to its end clears it.
    showStatus("Search running ...");
    if (debug) { 
        System.out.println("DoSearch String recherchee : "+iString);
    }
    iString = iString.toLowerCase().trim();
    if (debug) { 
      System.out.println("String recherchee apres min et no blanc : "+iString);
    }
    m_resultList.removeAll();
    m_resultUrl.removeAllElements();
    int[] trouve = null;
    int h;
    boolean notfound = false;
    m_resultList.setEnabled(true);
    int oneselected = bookchoice.getSelectedIndexes().length;    // nombre de documentations selectionnees
    // While the list shows a message it is disabled, and m_resultUrl stays empty.
    if ( ! m_checkall.getState() && oneselected == 0) {	// ni toute la doc, ni aucun produit selectionne
        m_resultList.addItem("No Documentation Selected ...");
        m_resultList.setEnabled(false);
        showStatus("Not Documentation Selected ...");
        return;
    }
    // While the index loads, the search is only noted; run repeats it once loading ends.
    if (index_charges == 0) {    //  si pas encore index charges
        m_resultList.addItem("");
        if (recherche_demandee)
            m_resultList.addItem("Search requested ...");
        else
            m_resultList.addItem("");
        m_resultList.addItem("");
        m_resultList.addItem("       Wait for the end of index loading ...");
        m_resultList.setEnabled(false);
        showStatus("Wait for the end of index loading ...");
        return;
    }												            
  		
    // All documents: every module without a load error is searched, and DOC is emptied before each
    // one. An empty query searches nothing and ends with the not-found message.
    if (m_checkall.getState()) {
		for (int i=0; i< indexModuleToCheck; i++) {
			if ( indexErrorModule == 0 || ! ModuleError(ErrorModule, indexErrorModule, i)) {
                DOC.vide(); // AVANT de chercher dans un nouveau module ON VIDE DOC
				if (iString.equals("") || iString==null) {
                    int bits = TitleList[i].length/32;
                    trouve = new int[bits];
                    for (int s=0; s<bits; s++) {
                            trouve[s] = -1;				      
                            }
					notfound = true;
                } else {
                    SearchString(iString,i);
                }
		    } 
 	}
    } else {
        // Selected scope: a title can belong to several modules, and every module with a selected
        // title and no load error is searched.
        DOC.vide(); // AVANT de chercher dans un nouveau module ON VIDE DOC
        for (int i=0; i<selected.length; i++) {
            for (int j=0; j<indexModuleToCheck; j++) {
                if ( (indexErrorModule == 0 || ! ModuleError(ErrorModule, indexErrorModule, j)) && TitleProduct[j].compareTo(selected[i]) == 0 ) { // on selection les modules sur titres
                    if (iString.equals("") || iString==null) {
                        int bits = TitleList[j].length/32;
                        trouve = new int[bits];
                        for (int s=0; s<bits; s++) {
                            trouve[s] = -1;
                        }
                        notfound = true;
                    } else {
                        SearchString(iString,j);
                    }
                }
            }
        }
    }
    if (notfound) {
        h = 0;
    }
    showStatus("Search ended");
	// FIN DE LA RECHERCHE, AFFICHAGE EVENTUEL D'UN MESSAGE
  	// SI AUCUN RESULTAT ...
	if (debug) {	
		System.out.println("Nb item found : "+m_resultList.getItemCount());
	}
	// If no module gave a hit, the list is left with one disabled message row.
	if (m_resultList.getItemCount()==0){
		m_resultList.addItem("String not found in the selected documentations ...");
		m_resultList.setEnabled(false);
		showStatus("String not found in the selected documentations ...");
	}
    recherche_demandee = false;		           // a la fin de la recherche on remet a jour
                                                   // la variable // a 0 quand la recherche
                                                   // est dans l'etat neutre ( jamais demandee )
	if (debug) {
        System.out.println("Sortie de DoSearch");
    }
  }


// executee que si iString!=""
/**  Fonction pour iString!="" **/
public int[] SearchString(String iString, int i) {    	
  // Searches module i and appends its hits to m_resultList and m_resultUrl in the same order.
  // decompose splits the query and sets nb_mot. Each word's files come from maj_result applied to
  // the matching WordBits and go into DOC2. The first word's set is copied into DOC, and later
  // ones are intersected with it (AND, phrase) or joined to it (OR). Whole-word mode needs equal
  // words; otherwise any indexed word containing the query word counts.
  boolean flag = m_checkword.getState();
  if (debug) {
      if (flag) { System.out.println("checkword selectionne"); }
      if (!flag) { System.out.println("checkword non selectionne"); }
  }

  int j = 0;
  int r;
  int pos;
  int indice = m_typeofsearch.getSelectedIndex();
  if (debug) {
      if (indice==0) { System.out.println("AND selectionne");    }
      if (indice==1) { System.out.println("OR selectionne"); }
      if (indice==2) { System.out.println("Phrase selectionne"); }
  }
  
  if (debug) { System.out.println("Dans SearchString iString = "+iString); } 
  String[] ss = decompose(iString," ");
  int max = WordList[i].length;
  Documents DOC2 = new Documents(DOC.get_taille());
  
  int[] trouve = null;
  // listinput is refilled for each module searched, always with the same words. Example: the AND
  // query foo bar gives the items foo and bar and ListWords foo,bar, while a one-word or phrase
  // query gives a single item.
  listinput.removeAll();
  if ((indice != 2) && (nb_mot!=0)) {  
  	StringBuffer buff = new StringBuffer("");
      for (j=0; j<=nb_mot; j++) {
          listinput.addItem(ss[j]);
      	buff.append(ss[j]);
      	if (j != nb_mot) {
      		buff.append(',');
      	}
      }
              ListWords = buff.toString();
  } else {
      listinput.addItem(iString);	 
      ListWords = iString;
  }

  // Phrase mode: each word must equal an indexed word. The sets are intersected, and the loop
  // stops as soon as no file is left.
  if (indice==2) {        
  	for (r=0; r<=nb_mot; r++) {
    	if ( debug ) {
        	System.out.println("Recherche du mot : "+ss[r]+" ................");
		}
		DOC2.vide();
		for (j=0; j<max; j++) {
	  		if (ss[r].equals(WordList[i][j])) {
	      		maj_result(WordBits[i][j],i,iString,indice,DOC2);
              	break;
	    	}  // FIN du if
		}  // FIN du for
        
		if (r==0) { // r==0 cad premiere fois donc DOC vide
	 		DOC.copy(DOC2);
		}else {
	  		if (debug) {
                System.out.println("Contenu de DOC2 avant Intersection ...................");
                DOC2.affiche();
            }
            DOC.intersection(DOC2);
			if (DOC.get_nbdoc() == 0) {
	  			break;
	    	}
      	}
    }
    pos = 0;

    for (r=0; r<DOC.get_nbdoc(); r++) {
       // verification de la phrase exacte dans la page si plus d'un mot
       if ( nb_mot > 0 ) {
			int PN = DOC.get_PartNumber(r);
         	int MN = DOC.get_ModuleNumber(r);
         	int DI = DOC.get_DocIndex(r);
         	pos = load_htm(PN, MN, DI, del_caractere(iString,' '));
       }

     	if (pos >= 0) {
        if(debug) System.out.println("trouve vaut : "+pos);
        
        	// The row text is the module's first part title followed by the file title. The URL is
        	// the part base plus the file path, stored at the same position in m_resultUrl.
        	m_resultList.addItem(GetPartTitleList(i,0)+" - "+TitleList[i][DOC.get_DocIndex(r)]);
        	m_resultUrl.addElement(PartBaseList[i][DOC.get_PartNumber(r)]+"/"+FileList[i][DOC.get_DocIndex(r)]);
        if(debug) System.out.println("fin rajout dans liste des resultats");
      	}
    }  
  }
   
  if (indice==0) {     
  	for (r=0; r<=nb_mot; r++) {
	    if ( debug ) {
            System.out.println("Recherche du mot : "+ss[r]+" ................");
	    }
    	DOC2.vide();
    	for (j=0; j<max; j++) {
		  	// In whole-word mode the first equal word ends the scan. Without it, every word
		  	// containing ss[r] adds its files to DOC2. Example: log matches login and catalog, and
		  	// the files of both are merged before the intersection.
		  	if ((flag) && ss[r].equals(WordList[i][j]) ) {
              	maj_result(WordBits[i][j],i,iString,indice,DOC2);
   	         	break;
    		}
    		if ( (! flag) && WordList[i][j].indexOf(ss[r]) != -1 ) {
          		maj_result(WordBits[i][j],i,iString,indice,DOC2);
      		}
		}  // FIN du for
	
		if (r==0) { // r==0 cad premiere fois donc DOC vide
	  		DOC.copy(DOC2);
		} else {
	  		if (debug) {
                System.out.println("Contenu de DOC2 avant Intersection ...................");
                DOC2.affiche();
            }
            DOC.intersection(DOC2);
	  		if (DOC.get_nbdoc() == 0) {
	    		break;
	  		}
    	}
    }
    pos = 0;
    // AND mode lists every file left in DOC without reading any page.
    for (r=0; r<DOC.get_nbdoc(); r++) {
        m_resultList.addItem(GetPartTitleList(i,0)+" - "+TitleList[i][DOC.get_DocIndex(r)]);
        if(debug) {
            System.out.println("Fichier trouves : ");
            System.out.println("PartBaseList : "+PartBaseList[i][DOC.get_PartNumber(r)]);
            System. out. println ("FileList : "+FileList[i][DOC.get_DocIndex(r)]);
        }
       	m_resultUrl.addElement(PartBaseList[i][DOC.get_PartNumber(r)]+"/"+FileList[i][DOC.get_DocIndex(r)]);
    }  
  }

  // OR mode builds a union of the word sets. Every word is searched, even after words with no hit.
  if (indice==1) {     
  	for (r=0; r<=nb_mot; r++) {
         if ( debug ) {
             System.out.println("Recherche du mot : "+ss[r]+" ................");
         }
		DOC2.vide();
		for (j=0; j<max; j++) {
    		if ( (flag) && ss[r].equals(WordList[i][j]) ) {
          		maj_result(WordBits[i][j],i,iString,indice,DOC2);
        		break;
      		}
      		if ( (! flag) && WordList[i][j].indexOf(ss[r]) != -1 ) {
          		maj_result(WordBits[i][j],i,iString,indice,DOC2);
        	}
    	}
    	if (r==0) { // r==0 cad premiere fois donc DOC vide
			DOC.copy(DOC2);
		}
		else {
	    	if (debug) {
                System.out.println("Contenu de DOC2 avant Union ...................");
                DOC2.affiche();
            }
            DOC.union(DOC2);
      	}
    }
    pos = 0;
    for (r=0; r<DOC.get_nbdoc(); r++) {
        m_resultList.addItem(GetPartTitleList(i,0)+" - "+TitleList[i][DOC.get_DocIndex(r)]);
    	m_resultUrl.addElement(PartBaseList[i][DOC.get_PartNumber(r)]+"/"+FileList[i][DOC.get_DocIndex(r)]);
    }  
  }
  if (debug) {
      System.out.println("Sortie de SearchString ");
  }
  return trouve;
}


/** Fonction pour afficher la page **/
public void affiche_page() {
	// Opens the selected result. Its path comes from urlVector at the selected row, so the list
	// and the vector must stay in step. It enables the word choice and FIND, then calls the page's
	// ShowPage with the path, the target (new or ViewDoc) and ListWords. Any exception is printed,
	// and nothing is opened.
	int indice;
	int nbindex;
	int sens;
	if (debug) {
        System.out.println("Entree dans affiche_page()");
    }
	try {
      indice = resultList.getSelectedIndex();
     	nbindex = 0;
      sens = 0;
      body = false;
      java = false;
      PageUrl = (String) urlVector.elementAt(resultList.getSelectedIndex());
      // Backslashes from the index paths become slashes, so the path can be resolved as a URL
      // path.
      PageUrl = PageUrl.replace('\\','/');
      // Building the URL throws for a malformed path, which skips the rest of the method.
      new URL(AppletURL2,PageUrl);
     	if (ServerIE) {
          new URL(AppletURL,PageUrl);
        }
        System.out.println("Page a afficher AppletURL2 : "+AppletURL2.toString()+" -> PageUrl : "+PageUrl);

		indice = m_typeofsearch.getSelectedIndex();
		
		boolean flag = true;
    	if ( (indice != 2) && (listinput.getItemCount()!=1) ) {
            listinput.setEnabled(flag);
      	}
    	FIND.setEnabled(flag);
    	boolean flagwin = false;
    	if (flag_window) {
            flagwin = checknew.getState();
       	}
      	if (flagwin) {
          Object args[] = new Object[3];
            args[0] = PageUrl;
            args[1] = "new";
            args[2] = new String ( ListWords);
            win.call("ShowPage", args);
     	} else {
       		Object args[] = new Object[3];
            args[0] = PageUrl;
            args[1] = ViewDoc;
       
            args[2] = new String ( ListWords);
            win = JSObject.getWindow(this);
            win.call("ShowPage", args);
		}
    }
    catch (Exception e) {
      	 System.out.println("ex="+e);
      	 showStatus("ex="+e);
    }
   return;
}

/** Fonction qui decompose iString **/
public String[] decompose(String s,String s0){
  // Splits s on the separator s0, skipping empty pieces, in two passes: one counts the words to
  // size the array, the other fills it. It also sets the static nb_mot to the last index and
  // mot_long to the first longest word. Example: foo, two spaces, bar: the first space at 3 gives
  // foo, the second space gives k 0 and only moves pos, and the rest, bar, is the last word, so
  // nb_mot is 1 and mot_long is 0.
  int d=0;
  int k,pos;
  k=0;
  int taille_mot=0;
  int max_long = 0;
  boolean flag = true;
  pos=0;

  
  /* Comptage des mots */
  int nb_mots=0;
  while( flag ) {
    k=s.indexOf(s0,pos);
    k=k-pos;
    if (k==0) {
    	pos++;
      }
    if (k>0) { 
      nb_mots++;
      pos=pos+k+1;
    }
    if (k<0) {
      nb_mots++;
      flag=false;
    }
  }

  /* On range les mots */

  String[] tableau = new String[nb_mots];
  d=1;
  pos=0;
  nb_mot=-1;
  while (d!=0) {
    k=s.indexOf(s0,pos);
    k=k-pos;
    if (k>0) {
    	nb_mot++;
    	tableau[nb_mot]=s.substring(pos,pos+k);
   		pos=pos+k+1;
       	taille_mot=k;
      	if (taille_mot > max_long) {
			max_long=taille_mot;
       		mot_long=nb_mot;
      	}
    }
    
    if (k==0) pos++;
    
    if (k<0) {
	nb_mot++;
  	tableau[nb_mot]=s.substring(pos);
      	taille_mot=tableau[nb_mot].length();
      	if (taille_mot > max_long) {
	 		max_long=taille_mot;
	 		mot_long=nb_mot;
		}	
		d=0;
    }
  }
  return tableau;
}


/**  fonction qui supprime toutes les occurrences du caractere s0 **/
public String del_caractere(String s,char s0) {
  // Builds a new string by joining the pieces of s that lie between occurrences of s0. Example: a
  // b c with single spaces: the space at 1 gives a, the one at 3 gives ab, and once no space is
  // left the rest gives abc.
  String s1="";
  int d=0;
  int pos=0;
  
  d=1;
  
  while (d!=0) {
    d=s.indexOf(s0,pos);
    d=d-pos;
    if (d>0) {
      s1=s1.concat(s.substring(pos,pos+d));
      pos=pos+d+1;
    }
    if (d==0) pos++;
    if (d<0) {
      s1=s1.concat(s.substring(pos));
      d=0;
    }
  }
  return(s1);
}


/** fonction qui charge le fichier htm et renvoie la position de la chaine cherchee **/
public int load_htm(int nb, int mod, int nbdoc, String chaine_recherche) {
    // Fetches the page of file nbdoc in part nb of module mod, relative to m_appletURL. It looks
    // for chaine_recherche in the lowercased text after del_caractere has taken out the spaces.
    // Returns the position in the joined text, or -1 when the text is not found or the read fails.
    String s2 = "";
    String s;
    int p=-1;
    try {
      URL t = new URL(m_appletURL,PartBaseList[mod][nb]+"/"+FileList[mod][nbdoc]);	  
      InputStream isu = t.openStream();
      BufferedReader in = new BufferedReader(new InputStreamReader(isu));

      if (debug) {
          System.out.println("load_htm m_appletURL : "+m_appletURL.toString());
          System.out.println("load_htm t : "+t.toString());
      }
      // Each line is joined to the one before it before searching, so a phrase split across a line
      // break is still found. Example: lines ending in foo and starting with bar, searched for
      // foobar, give foobar in the joined text.
      while( (s = in.readLine())!=null ) {
		  	s = del_caractere(s.toLowerCase(),' ');  
          	s2=s2.concat(s);
          	p=s2.indexOf(chaine_recherche);

          	if (p  >=0){
	   			if (debug) {
	   				System.out.println("Sortie de load_htm, index : "+p);
	   			}
	   			in.close();
	   			return(p);
	 		} else {
	    		// pour liberer la memoire
	    		s2 = s;  
	    	}
        } 
      in.close();
      
	  } catch (Exception e) {
    				System.out.println("levee d'exception : " + e.toString());
      			}
    
        if (debug) { 
            System.out.println("Sortie de load_htm ");
        }
        return(p);
 }


/** fonction mettant a jour le tableau des resultats **/
// indice == 0, 1 ou 2
public int maj_result(int[] tab, int numero_module, String iString, int indice,Documents DOC2) {
  // Walks the bit set tab from the lowest bit of each int, with decompte counting every bit
  // position. Example: tab = {5} has bits 0 and 2 set, so positions 0 and 2 are processed. An
  // entry is added to DOC2 only when isfound returns non-zero. The method always returns 0.
  int taille=tab.length;
  int decompte=0;
  int val;

  for (int v=0; v<taille; v++) {
    val=tab[v];
    for (int t=0; t<32; t++) {
      if ((val & 1L)!=0) { 
	
	// vv is the part whose start in PartIndexList is at most decompte and whose next start, if
	// any, is above it. Example: with starts {0, 10}, position 12 gives vv 1 and position 3 gives
	// vv 0. A position before the first start leaves vv at -1.
	int vv=-1;
	for (int ii=0; ii < PartIndexList[numero_module].length; ii++) {
	  if (decompte >= PartIndexList[numero_module][ii]) {
	  	if (ii+1 >= PartIndexList[numero_module].length) {
	  		vv=ii;
          	break;
	  	}
	  	if (decompte < PartIndexList[numero_module][ii + 1]) {
            	vv=ii;
            	break;
	  	}
        }
	}

    int trouve_b = DOC2.isfound(numero_module,decompte,vv);           
	if (trouve_b != 0) {
    	DOC2.ajoute(numero_module,decompte,vv);
	}
	
	}
	// The unsigned shift brings in zeros even when the top bit is set, so the inner loop sees
	// exactly 32 bits of each int.
	val>>>=1;
	decompte=decompte+1;
      } 
    }
    return(0);
}

/**
 *
 * out:
 *     m_resultUrl: The list of URL corresponding
 *                  to the list of result
 *
 **/
public Vector getResultsUrl() {

    // Returns the live vector, not a copy; the next search clears and refills it.
    return m_resultUrl;

}

public String GetPartTitleList(int i,int j) {

	return PartTitleList[i][j];
	
}

public void SetResultsInList(List m_resultList, URL m_appletURL) {

	// Assigns static fields through this. init calls these setters before any search, and
	// DoSearch, SearchString and load_htm rely on them.
	this.m_resultList = m_resultList;
	this.m_appletURL  = m_appletURL;

}



public void SetCheckWord(Checkbox m_checkword) {

	this.m_checkword = m_checkword;

}


public void SetCheckAll(Checkbox m_checkall) {

	this.m_checkall = m_checkall;

}

public void SetCheckSolutions(Checkbox m_checksolutions) {

	this.m_checksolutions = m_checksolutions;

}

public void SetCheckProducts(Checkbox m_checkproducts) {

	this.m_checkproducts = m_checkproducts;

}

public void SetCheckMode(Choice m_typeofsearch) {

	this.m_typeofsearch = m_typeofsearch;

}



public void escape2() {
   // Shows ERROR in a red panel added to the applet itself, not in a separate frame.
   System.out.println("Emission d'un message d'erreur");
   Panel laPanel = new Panel();
   laPanel.setBackground(rouge);
   laPanel.setForeground(blanc);	
   Label message = new Label(ERROR);
   laPanel.setFont(new Font("Helvetica",Font.BOLD,12));
   laPanel.add(message);
   add(laPanel);
   setLocation(300,300);
   show();
}

public void escape1() {
  // Opens a red frame showing ERROR. Each call stores the new frame in w, and windowClosing
  // disposes it.
  w = new Frame("Errors have been detected");
  Panel laPanel = new Panel();
  laPanel.setBackground(rouge);
  laPanel.setForeground(blanc);	
  Label message = new Label(ERROR);
  laPanel.setFont(new Font("Helvetica",Font.BOLD,10));
  laPanel.add(message);
  w.setSize(new Dimension(800,80));
  w.setLayout(new BorderLayout(0,0));
  w.add(laPanel);
  w.setLocation(100,300);
  w.toFront();
  w.show();
  w.addWindowListener(this);
  window_aff = true;
}

public void escape() {
  // Lists every collected ERRORMessage in a drop-down inside a frame.
  w = new Frame("Errors have been detected");
  Panel laPanel = new Panel();
  laPanel.setBackground(blanc);
  laPanel.setForeground(noir);
  int i;		
  Choice listeerreurs = new Choice();
  for(i=0;i<NbERRORMessage;i++) {
    	listeerreurs.addItem(ERRORMessage[i]);
  }
  laPanel.setFont(new Font("Helvetica",Font.BOLD,12));
  laPanel.add(listeerreurs);
  w.setSize(new Dimension(600,100));
  w.setLayout(new BorderLayout(0,0));
  w.add(laPanel);
  w.setLocation(100,300);
  w.toFront();
  w.show();
  w.addWindowListener(this);
  window_aff = true;
}

/**
 * Opens the word list of the module whose title is the selected bookchoice entry.
 */
public void showWords() {
          String titre = "Words for module ";
    int index = bookchoice.getSelectedIndex();
          if (index < 0) {
          	System.out.println("Select only one module");
              return;
          }
          // The row holds a title: the words shown are those of the first loaded module with it.
          index = 0;
          while ( (indexErrorModule != 0 && ModuleError(ErrorModule, indexErrorModule, index)) || TitleProduct[index].compareTo(bookchoice.getSelectedItem()) != 0 ) {
              index++;
          }
          titre =titre.concat(ModuleToCheck[index]);
  w2 = new Frame(titre);
        Panel laPanel = new Panel();
          laPanel.setBackground(blanc);
        // Double-clicking a word reaches actionPerformed through listwords, which adds the word to
        // the query.
        listwords = new List(30,false);
          int max = WordList[index].length;
          for (int i=0; i<max; i++) {
            listwords.add(WordList[index][i]);
        }
      laPanel.setFont(new Font("Helvetica",Font.BOLD,12));
        laPanel.add(listwords);
        listwords.addActionListener(this);
          w2.setSize(new Dimension(600,550));
        w2.setLayout(new BorderLayout(0,0));
        w2.add(laPanel);
          w2.setLocation(100,300);
        w2.toFront();
        w2.show();
          w2.addWindowListener(this);
          window_aff = true;
          return;
}

/**
 * Opens a diagnostic frame showing the list names, whether the concatenation file is used, the
 * module counts, the loading errors (ERRORMessage and ERROR) or a no-error label, and the browser
 * and platform. Positions are absolute, and ligne grows with each row.
 */
public void showInfos() {
  Color green= new Color(0,234,0); 
    // vert
  int ltext = 550;
  int ligne=10;
  int decalligne=5;

  w3 = new Frame("Search informations");
  Panel laPanel = new Panel();
  laPanel.setBackground(blanc);
  laPanel.setFont(new Font("Helvetica",Font.BOLD,12));
  laPanel.setLayout(null);
  Label separateur = new Label("");
  Label separateur2 = new Label("");
  Label separateur3 = new Label("");
  Label lab0= new Label("Version : 4.2.1");
  lab0.setForeground(rouge);
  lab0.setBounds(20,ligne,ltext,22);
  ligne=ligne+20;
  separateur.setBackground(bleu);
  separateur.setBounds(20,ligne,ltext,3);
  ligne=ligne+decalligne;
  Label lab1 = new Label("INDEXFile name : "+INDEXFile);
  ligne=ligne+15;
  lab1.setBackground(blanc);
  lab1.setForeground(noir);
  lab1.setBounds(20,ligne,ltext,22);
  String sol = "not defined";
  if (flag_solution) {
        sol = SOLUTION;
  }
  Label lab1b = new Label("SOLUTION  name : "+sol);
  ligne=ligne+20;
  lab1b.setBackground(blanc);
  lab1b.setForeground(noir);
  lab1b.setBounds(20,ligne,ltext,22);
  
  Label lab5;
  if (CONCAT == null) {
        lab5 = new Label("Concatenation file NOT taken into account, invalid format");
          lab5.setBackground(rouge);
          lab5.setForeground(blanc);
  } else {
      lab5 = new Label("Concatenation file taken into account");
          lab5.setBackground(colhelp);
          lab5.setForeground(bleu);
  }
  ligne=ligne+30;
  lab5.setBounds(20,ligne,ltext,22);
  
  Label lab2 = new Label("Nb modules (INDEXFile) found : "+String.valueOf(indexModuleToCheck));
  ligne=ligne+30;
  lab2.setBackground(blanc);
  lab2.setForeground(noir);
  lab2.setBounds(20,ligne,ltext,22);
  Label lab2b = new Label("Nb modules (SOLUTION) found : "+String.valueOf(indexModuleToCheckSolution));
  ligne=ligne+20;
  lab2b.setBackground(blanc);
  lab2b.setForeground(noir);
  lab2b.setBounds(20,ligne,ltext,22);
  Label lab3 = new Label("Nb modules (Search in) found : "+bookchoice.getItemCount());
  ligne=ligne+20;
  lab3.setBackground(blanc);
  lab3.setForeground(noir);
  lab3.setBounds(20,ligne,ltext,22);
  Label lab4 = new Label("Nb solutions (Search in) found : "+bookchoicesol.getItemCount());
  ligne=ligne+20;
  lab4.setBackground(blanc);
  lab4.setForeground(noir);
  lab4.setBounds(20,ligne,ltext,22);
  Label labError = new Label("Check loading errors");
  Choice List_Erreurs = new Choice();
  int i;
  Label pasderreurs= new Label("no error");
  pasderreurs.setForeground(noir);
  pasderreurs.setBackground(green);
  if ( NbERRORMessage > 0 ) {
  	for(i=0;i<NbERRORMessage;i++) {
    	List_Erreurs.addItem(ERRORMessage[i]);
  	}
  }
  if ( ERROR.length() > 0) {
  	List_Erreurs.addItem(ERROR);
  }
  ligne=ligne+30;
  separateur2.setBackground(bleu);
  separateur2.setBounds(20,ligne,ltext,3);
  ligne=ligne+10;
  labError.setBackground(blanc);
  labError.setForeground(noir);
  labError.setBounds(20,ligne,ltext,22);
  laPanel.add(lab0);
  laPanel.add(separateur);
  laPanel.add(lab1);
  laPanel.add(lab1b);
  laPanel.add(lab5);
  laPanel.add(lab2);
  laPanel.add(lab2b);
  laPanel.add(lab3);
  laPanel.add(lab4);
  laPanel.add(separateur2);
  laPanel.add(labError);
  if ( (NbERRORMessage>0) || ERROR.length()>0) {
  	ligne=ligne+20;
  	laPanel.add(List_Erreurs);
  	List_Erreurs.setBounds(20,ligne,ltext,50);
  } else {
  	ligne=ligne+20;
  	laPanel.add(pasderreurs);
  	pasderreurs.setBounds(20,ligne,ltext,20);
  	}
        ligne = ligne+30;
        separateur3.setBackground(bleu);
        separateur3.setBounds(20,ligne,ltext,3);
  laPanel.add(separateur3);
  ligne=ligne+20;
  Label labnav0= new Label("Navigator : "+navigator);
  labnav0.setBackground(blanc);
  labnav0.setForeground(noir);
  labnav0.setBounds(20,ligne,ltext,22);
  laPanel.add(labnav0);
  ligne=ligne+20;
  Label labnav2= new Label("version : "+versnav);
  labnav2.setBackground(blanc);
  labnav2.setForeground(noir);
  labnav2.setBounds(20,ligne,ltext,22);
  laPanel.add(labnav2);
  ligne=ligne+20;
  Label labnav3= new Label("platform : "+platform);
  labnav3.setBackground(blanc);
  labnav3.setForeground(bleu);
  labnav3.setBounds(20,ligne,ltext,22);
  laPanel.add(labnav3);
  ligne=ligne+20;
  Label labnav2b= new Label("version : "+versplatform);
  labnav2b.setBackground(blanc);
  labnav2b.setForeground(bleu);
  labnav2b.setBounds(20,ligne,ltext,22);
  laPanel.add(labnav2b);
  w3.setSize(new Dimension(600,450));
  w3.setLayout(new BorderLayout(0,0));
  w3.add(laPanel);
  w3.setLocation(100,300);
  w3.toFront();
  w3.show();
  w3.addWindowListener(this);
  window_aff = true;
}

/**
 * Opens a frame listing bracketed commands accepted in the search field.
 */
public void showSecret() {
  Color green= new Color(0,234,0); 
    // vert
  int ltext = 550;
  int ligne=10;

  w4 = new Frame("Search tips");
  Panel laPanel = new Panel();
  laPanel.setBackground(blanc);
  laPanel.setFont(new Font("Helvetica",Font.BOLD,12));
  laPanel.setLayout(null);
  Label lab0= new Label("[infos]        Bilan chargement de l'applet");
  Label lab1= new Label("[debug]        Passage en mode debug");
  Label lab2= new Label("[nodebug]      Desactivation du mode debug");
  Label lab3= new Label("[newwindow]    Ouverture page dans une nouvelle fenetre");
  Label lab4= new Label("[nonewwindow]  Desactivation du mode newwindow");
  lab0.setBackground(blanc);
  lab0.setForeground(noir);
  lab0.setBounds(20,ligne,ltext,22);
  ligne=ligne+20;
  lab1.setBackground(blanc);
  lab1.setForeground(noir);
  lab1.setBounds(20,ligne,ltext,22);
  ligne=ligne+20;
  lab2.setBackground(blanc);
  lab2.setForeground(noir);
  lab2.setBounds(20,ligne,ltext,22);
  ligne=ligne+20;
  lab3.setBackground(blanc);
  lab3.setForeground(noir);
  lab3.setBounds(20,ligne,ltext,22);
  ligne=ligne+20;
  lab4.setBackground(blanc);
  lab4.setForeground(noir);
  lab4.setBounds(20,ligne,ltext,22);
  ligne=ligne+20;
  
  laPanel.add(lab0);
  laPanel.add(lab1);
  laPanel.add(lab2);
  laPanel.add(lab3);
  laPanel.add(lab4);
  w4.setSize(new Dimension(500,200));
  w4.setLayout(new BorderLayout(0,0));
  w4.add(laPanel);
  w4.setLocation(100,300);
  w4.toFront();
  w4.show();
  w4.addWindowListener(this);
  window_aff = true;
}

public String getAppletInfo(){
  return "HTML Search Applet\r\n"+
         "COPYRIGHT EXAMPLE CORP 1998\r\n";
}

    
}
