// Stand-in for the Play services tasks library's internal completion listener (what a task's
// listener queue D.b_4 holds): told once when the task completes.
package e.d.b.a.l;

public interface TaskListener<T> {

	void onComplete(h_2<T> task);
}
