/* Stand-in for the form platform that loads these plugins: how a shown form opens. */
package kd.bos.form;

public enum ShowType {
    Modal, MainNewTabPage
}
