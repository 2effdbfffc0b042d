// Stand-in for the remote settings database's listener (see DatabaseHelper).
package dontopen;

public interface ValueListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
