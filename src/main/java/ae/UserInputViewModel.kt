/*
 * Keeps each lead-form answer as an untyped value under its field's component id, in a map that
 * lives as long as the ViewModel. Callers cast the result of answerFor back to the type they
 * saved, such as TextAnswer, CheckBoxAnswer or MultiValueAnswer.
 */
package ae

import androidx.lifecycle.ViewModel

/**
 * The answers of a screen's lead form fields, by component id, kept while the screen lives, so
 * that a form built again (a new tab, a rotation) shows them.
 */
class UserInputViewModel : ViewModel() {
    private val answers = HashMap<String, Any>()

    /**
     * A later save for the same id replaces the earlier answer.
     */
    fun saveAnswer(componentId: String, answer: Any) {
        answers[componentId] = answer
    }

    /**
     * Null for an id that was never saved.
     */
    fun answerFor(componentId: String): Any? = answers[componentId]
}

class TextAnswer(private val componentId: String, private val text: String) {
    fun text() = text
}

class CheckBoxAnswer(private val componentId: String, val isChecked: Boolean)

class MultiValueAnswer(private val componentId: String, private val values: List<String>) {
    fun values() = values
}
