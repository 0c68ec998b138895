/*
 * STAND-IN for the native MC proposal engine, which cannot be had: a plain rule engine behind
 * the native methods of ixtatia.ExtProposalMC. It reads the hand through ExtProposalMC's public
 * getters, as its native caller does, and answers a proposal code of Bot's scheme:
 * 2 (minimum raise) with a pair made from its hole cards, 1 (call) instead when the last action
 * was a raise, 1 with a queen or better, else 0 (check or fold).
 * Cards come as 1..52, thirteen a suit, the ace as one.
 */
#include <jni.h>

static int chips;
static int hole[2];

static int rank(int card)
{
	int r = (card - 1) % 13 + 1;
	return r == 1 ? 14 : r;
}

JNIEXPORT jboolean JNICALL Java_ixtatia_ExtProposalMC_init(JNIEnv *env, jobject self)
{
	chips = 0;
	hole[0] = hole[1] = 0;
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_ixtatia_ExtProposalMC_setChips(JNIEnv *env, jobject self, jint c)
{
	chips = c;
}

JNIEXPORT void JNICALL Java_ixtatia_ExtProposalMC_setCards(JNIEnv *env, jobject self, jint card1, jint card2)
{
	hole[0] = card1;
	hole[1] = card2;
}

JNIEXPORT void JNICALL Java_ixtatia_ExtProposalMC_showResult(JNIEnv *env, jobject self, jboolean dealer, jint card1, jint card2)
{
}

JNIEXPORT jint JNICALL Java_ixtatia_ExtProposalMC_getNextAction(JNIEnv *env, jobject self, jint c, jboolean dealer)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jint numActions = (*env)->CallIntMethod(env, self, (*env)->GetMethodID(env, cls, "getNumActions", "()I"));
	jmethodID getOption = (*env)->GetMethodID(env, cls, "getOption", "(I)C");
	jint numBoard = (*env)->CallIntMethod(env, self, (*env)->GetMethodID(env, cls, "getNumBoardCards", "()I"));
	jmethodID getBoardCard = (*env)->GetMethodID(env, cls, "getBoardCard", "(I)I");
	jchar last = numActions > 0 ? (*env)->CallCharMethod(env, self, getOption, numActions - 1) : 0;
	int pair = rank(hole[0]) == rank(hole[1]);
	for (jint i = 0; i < numBoard; i++)
	{
		int board = rank((*env)->CallIntMethod(env, self, getBoardCard, i));
		pair |= board == rank(hole[0]) || board == rank(hole[1]);
	}
	if (pair)
		return last == 'r' ? 1 : 2;
	if (rank(hole[0]) >= 12 || rank(hole[1]) >= 12)
		return 1;
	return 0;
}
