/*
 * Presents the elements of a wrapped ListModel in sorted order without changing that model,
 * through indexArray, which maps each displayed position to a position in the wrapped model. A
 * listener added in the constructor rebuilds the identity mapping and re-sorts it whenever the
 * wrapped model reports an addition, removal or change, so the order is recomputed from scratch
 * each time. Until such an event or an explicit sort() call, elements appear in their original
 * order. Listener registration is passed through to the wrapped model.
 */
package com.ibm.gatekeeper.gui.common;

import java.util.Date;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListSorter implements ListModel {
        /**
         * Position i of the sorted view shows element indexArray[i] of the wrapped model; its
         * length equals the wrapped model's size as of the last rebuild.
         */
        public int[] indexArray;
	private ListModel listModel=null;

        public ListSorter(ListModel model) {
                listModel = model;

                // With a null model no index array or listener is set up, and the accessors fall
                // back to null and -1.
                if (model!=null) {
                   reallocateIndexArray();
   
                   model.addListDataListener(new ListDataListener() {
                                public void contentsChanged(ListDataEvent e) {
                                        reallocateIndexArray();
                                        sort();
                                }

                                public void intervalRemoved(ListDataEvent e) {
                                        reallocateIndexArray();
                                        sort();
                                }

                                public void intervalAdded(ListDataEvent e) {
                                        reallocateIndexArray();
                                        sort();
                                }
                        });
                }
        }

        /**
         * Listeners go straight to the wrapped model, so the indices in their events refer to the
         * wrapped model's order, not to the sorted view.
         */
        public void addListDataListener(ListDataListener l) {
                if (listModel!=null)
                   listModel.addListDataListener(l);
        }

        public Object getElementAt(int index) {
                Object retObj=null;

                // A view index past the end of the mapping yields null rather than an exception.
                if (listModel!=null && indexArray!=null && index<indexArray.length)
                   retObj = listModel.getElementAt(indexArray[index]);

                return retObj;
        }

        /**
         * Size comes from the wrapped model directly; -1 means there is no wrapped model.
         */
        public int getSize() {
                int retInt=-1;

                if (listModel!=null)
                   retInt = listModel.getSize();

                return retInt;
        }

        public void removeListDataListener(ListDataListener l) {
                if (listModel!=null)
                   listModel.removeListDataListener(l);
        }

        /**
         * Resets the mapping to identity (0..n-1) and discards any previous order, so sort() must
         * follow to restore ordering; it needs a non-null wrapped model.
         */
        public void reallocateIndexArray() {
                int n = listModel.getSize();
                indexArray = new int[n];
                for (int i = 0; i < n; i++) {
                        indexArray[i] = i;
                }
        }

        public void sort() {
                if (indexArray!=null && indexArray.length>0) {
		    // The copy serves as the second buffer for shuttlesort, which alternates between the
		    // two arrays and leaves the final order in indexArray.
		    int array2[] = (int[])indexArray.clone();
		    shuttlesort(array2, indexArray, 0, indexArray.length);
                }
        }

        /**
         * Merge sort over [low, high) that sorts each half into src by swapping the buffer roles,
         * then merges the halves into dest. Example with values c, a, b and indices [0,1,2]: the
         * right half stays 1,2; merging 0 (c) against 1 (a) and 2 (b) writes 1, 2, then 0, giving
         * a, b, c.
         */
        private void shuttlesort(int src[], int dest[], int low, int high) {
                if(high - low < 2) {
                        return;
                }
                int middle = (low + high) / 2;
                shuttlesort(dest, src, low, middle);
                shuttlesort(dest, src, middle, high);

                int p = low;
                int q = middle;

		// When the range holds at least four items and the left half's last element does not
		// exceed the right half's first, the halves are already in order and are copied unchanged.
		if (high - low >= 4 && compare(src[middle-1], src[middle]) <= 0) {
                  for(int i = low; i < high; i++) {
                        dest[i] = src[i];
                  }
                  return;
                }

                for(int i = low; i < high; i++) {
                      // Taking from the left half on ties keeps equal elements in their original
                      // relative order.
                      if(q >= high || (p < middle && compare(src[p], src[q]) <= 0)) {
                          dest[i] = src[p++];
                      }
                      else {
                          dest[i] = src[q++];
                      }
                }
        }

        /**
         * Compares two elements by wrapped-model index and returns -1, 0 or 1. GenericListItemData
         * items holding a Number are compared by that number, and null sorts before everything
         * else. The branch is chosen from the first value's type alone and the second is cast to
         * the same type, so both elements must be of a matching kind.
         */
        private int compare(int o1, int o2) {
            ListModel listModel = this.listModel;
            Object o1Val = listModel.getElementAt(o1);
            if (o1Val instanceof GenericListItemData &&
                ((GenericListItemData) o1Val).getDataValue() instanceof Number) {
              o1Val = ((GenericListItemData) o1Val).getDataValue();
            }
            Object o2Val = listModel.getElementAt(o2);
            if (o2Val instanceof GenericListItemData &&
                ((GenericListItemData) o2Val).getDataValue() instanceof Number) {
              o2Val = ((GenericListItemData) o2Val).getDataValue();
            }

            if (o1Val==null && o2Val==null)
               return 0;
            else if (o1Val==null)
               return -1;
            else if (o2Val==null)
               return 1;
            else if (o1Val instanceof Number) {
               // Numbers of any type are compared as doubles, so an Integer 2 and a Double 2.0 are
               // equal.
               double d1 = ((Number)o1Val).doubleValue();
               double d2 = ((Number)o2Val).doubleValue();
               if (d1 < d2)
            	  return -1;
               else if (d1 > d2)
                  return 1;
               else
                  return 0;
            }
            else if (o1Val instanceof java.util.Date) {
               // Dates compare by their millisecond time value.
               long d1 = ((java.util.Date)listModel.getElementAt(o1)).getTime();
               long d2 = ((java.util.Date)listModel.getElementAt(o2)).getTime();
               if (d1 < d2)    
                  return -1;
               else if (d1 > d2)
                  return 1;
               else
                  return 0;
            }
            else if (o1Val instanceof String) {
               int compVal = ((String)listModel.getElementAt(o1)).compareTo((String)listModel.getElementAt(o2));
               if (compVal < 0)
                  return -1;
               if (compVal > 0)
                  return 1;
               else
                  return 0;
            }
            // Boolean values: false sorts before true
            else if (o1Val instanceof Boolean) {
               boolean b1 = ((Boolean)listModel.getElementAt(o1)).booleanValue();
               boolean b2 = ((Boolean)listModel.getElementAt(o2)).booleanValue();
               if (b1==b2)
                  return 0;
               else if (b1)
                  return 1;
               else
                  return -1;
            }
            else {		// convert to String, then compare
                // Any other type is ordered by the text of its toString().
                int compVal = listModel.getElementAt(o1).toString().compareTo(listModel.getElementAt(o2).toString());
               if (compVal < 0)
                  return -1;
               if (compVal > 0)
                  return 1;
               else
                  return 0;
            }
        }
    }
