package unnamed;

import androidx.versionedparcelable.LUHg.uuEVulpWwi;

public class PairHolder {
    public Object first;
    public Object second;

    public static boolean equalsNullable(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public void set(Object a, Object b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PairValue)) {
            return false;
        }
        PairValue pair = (PairValue) o;
        return equalsNullable(pair.first, this.first) && equalsNullable(pair.second, this.second);
    }

    @Override
    public int hashCode() {
        Object obj = this.first;
        int i = 0;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + uuEVulpWwi.FonPgINpyGOxK;
    }
}
