/* Stand-in for the form platform that loads these plugins: an open transaction, with nothing to roll back. */
package kd.bos.db.tx;

public class TXHandle {
    public void markRollback() {
    }

    public void close() {
    }
}
