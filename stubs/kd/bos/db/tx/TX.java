/* Stand-in for the form platform that loads these plugins: a transaction, with nothing to roll back in the in-memory store. */
package kd.bos.db.tx;

public class TX {
    public static TXHandle required() {
        return new TXHandle();
    }
}
