/*
 * Stores objects in an array indexed by integer key, which grows to key + 1 slots on demand, and
 * copies its leading entries into a ResultPair.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import result.ResultPair;

public class SparseArrayViewModel extends ViewModel {
    private Object[] data;

    public ResultPair toSparseArray(int capacity) {
        ResultPair sparseArray = new ResultPair(capacity);
        Object[] objArr = this.data;
        int length = objArr == null ? 0 : objArr.length;
        // Copies only up to the smaller of the capacity and the stored length, so nothing is
        // copied when no data has been put yet.
        for (int i = 0; i < Math.min(capacity, length); i++) {
            sparseArray.set(i, this.data[i]);
        }
        return sparseArray;
    }

    public void put(int key, Object obj) {
        Object[] objArr = this.data;
        if (objArr == null) {
            this.data = new Object[key + 1];
        } else if (objArr.length <= key) {
            Object[] objArr2 = new Object[key + 1];
            System.arraycopy(objArr, 0, objArr2, 0, objArr.length);
            this.data = objArr2;
        }
        this.data[key] = obj;
    }
}
