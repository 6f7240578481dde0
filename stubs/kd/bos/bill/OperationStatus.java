/* Stand-in for the form platform that loads these plugins: a form's status. */
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
