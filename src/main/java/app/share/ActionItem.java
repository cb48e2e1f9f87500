/*
 * Holds one row of the link action sheet: a numeric id used as the row's click tag, an icon
 * resource, a label, and whether the row is shown, with the three-argument constructor leaving it
 * enabled.
 */
package app.share;

class ActionItem {
   String label;
   int iconRes;
   int id;
   boolean enabled = true;

   public ActionItem(int id, int iconRes, String label) {
      this.id = id;
      this.iconRes = iconRes;
      this.label = label;
   }

   public ActionItem(int id, int iconRes, String label, boolean enabled) {
      this.id = id;
      this.iconRes = iconRes;
      this.label = label;
      this.enabled = enabled;
   }
}
