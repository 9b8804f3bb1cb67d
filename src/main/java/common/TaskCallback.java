package common;

// Marks a screen whose work runs on the TaskExecutor
public interface TaskCallback {
}
