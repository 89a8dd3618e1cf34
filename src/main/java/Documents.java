/**
 * Set of documents found by a search. A document is a module number, a document index in that
 * module and the part that holds it. The order in which they are added is kept.
 */
public class Documents
{
  /**
   * Capacity is fixed here; the arrays never grow.
   */
  int taille;        // nb de documents prevus
  int nbdoc;         // nb de documents dans l'ensemble
  int[] ModuleNumber;
  int[] DocIndex;
  int[] PartNumber;

  public Documents(int taille) {
      this.taille = taille;
      ModuleNumber = new int[taille];
      DocIndex = new int[taille];
      PartNumber = new int[taille];
      nbdoc = 0;
  }

  public int get_taille() {
      return taille;
  }

  public int get_nbdoc() {
      return nbdoc;
  }

  public int get_ModuleNumber(int r) {
      return ModuleNumber[r];
  }

  public int get_DocIndex(int r) {
      return DocIndex[r];
  }

  public int get_PartNumber(int r) {
      return PartNumber[r];
  }

  /**
   * Only the count is reset; old values stay in the arrays until later adds overwrite them.
   */
  public void vide() {
      nbdoc = 0;
  }

  /**
   * There is no bound check and no duplicate check. A pair already held is stored again, and
   * adding past taille throws ArrayIndexOutOfBoundsException.
   */
  public void ajoute(int module, int doc, int part) {
      ModuleNumber[nbdoc] = module;
      DocIndex[nbdoc] = doc;
      PartNumber[nbdoc] = part;
      nbdoc++;
  }

  /**
   * Returns 0 when that document of that module is in the set already, 1 when it is not.
   */
  public int isfound(int module, int doc, int part) {
      // The part is not compared, so a document matches on module and index alone.
      for (int r=0; r<nbdoc; r++) {
          if (ModuleNumber[r] == module && DocIndex[r] == doc) {
              return 0;
          }
      }
      return 1;
  }

  public void copy(Documents other) {
      vide();
      union(other);
  }

  /** garde les documents qui sont aussi dans other **/
  public void intersection(Documents other) {
      // Compacts in place and keeps the order. k never passes r, so a slot is written only after
      // it has been read.
      int k = 0;
      for (int r=0; r<nbdoc; r++) {
          if (other.isfound(ModuleNumber[r], DocIndex[r], PartNumber[r]) == 0) {
              ModuleNumber[k] = ModuleNumber[r];
              DocIndex[k] = DocIndex[r];
              PartNumber[k] = PartNumber[r];
              k++;
          }
      }
      nbdoc = k;
  }

  /** ajoute les documents de other qui ne sont pas encore dans l'ensemble **/
  public void union(Documents other) {
      // New documents go at the end: this set's own order comes first, then other's.
      for (int r=0; r<other.nbdoc; r++) {
          if (isfound(other.ModuleNumber[r], other.DocIndex[r], other.PartNumber[r]) != 0) {
              ajoute(other.ModuleNumber[r], other.DocIndex[r], other.PartNumber[r]);
          }
      }
  }

  public void affiche() {
      System.out.println("Documents : "+nbdoc);
      for (int r=0; r<nbdoc; r++) {
          System.out.println("module "+ModuleNumber[r]+" document "+DocIndex[r]+" partie "+PartNumber[r]);
      }
  }
}
