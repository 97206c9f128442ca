// Stand-in for Chromium's ChildConnectionAllocator service callback tasks (content), under their shortened name.
package d5;

public final class a_2 implements Runnable {
    public final Object allocator;
    public final i_2 connection;
    /** 0: tell of the dead child process; 1: free its connection. */
    public final int kind;

    public a_2(Object allocator, i_2 connection, int kind) {
        this.allocator = allocator;
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
