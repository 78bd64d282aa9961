package blocks

/**
 * The part of a screen (a window block) that a sign-in form is shown in, handed to the form's
 * view when it hides its close button.
 */
interface MapBlock
