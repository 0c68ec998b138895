/*
 * STAND-IN for the native ExtProposal engine, which cannot be had: a plain rule engine behind
 * the native methods of ixtatia.JNI_Feed and ixtatia.JNI_GetProposal. From what it is fed it
 * answers a proposal code of Bot's scheme: 2 (minimum raise) with a pair made from its hole
 * cards, else 0 (check or fold) after an opponent's raise, else 1 (call).
 * Cards come as Card.toInt(): suit times 20 plus rank, the ace 14.
 */
#include <jni.h>

static int hole[2];
static int board[5];
static int numBoard;
static jchar lastAction;
static jint lastPlayer;

JNIEXPORT jboolean JNICALL Java_ixtatia_JNI_1Feed_initModule(JNIEnv *env, jobject self, jintArray betSizes,
		jintArray betStructure, jintArray blindStructure, jint ante, jstring playerNames, jintArray cashOfPlayer)
{
	return playerNames != NULL;
}

JNIEXPORT void JNICALL Java_ixtatia_JNI_1Feed_newHand(JNIEnv *env, jobject self, jint button)
{
	hole[0] = hole[1] = 0;
	numBoard = 0;
	lastAction = 0;
	lastPlayer = -1;
}

JNIEXPORT void JNICALL Java_ixtatia_JNI_1Feed_newHoleCards(JNIEnv *env, jobject self, jint player, jintArray cards)
{
	if (player == 0 && (*env)->GetArrayLength(env, cards) == 2)
		(*env)->GetIntArrayRegion(env, cards, 0, 2, hole);
}

JNIEXPORT void JNICALL Java_ixtatia_JNI_1Feed_newAction(JNIEnv *env, jobject self, jobject action)
{
	jclass cls = (*env)->GetObjectClass(env, action);
	lastAction = (*env)->CallCharMethod(env, action, (*env)->GetMethodID(env, cls, "getAction", "()C"));
	lastPlayer = (*env)->CallIntMethod(env, action, (*env)->GetMethodID(env, cls, "getPlayer", "()I"));
}

JNIEXPORT void JNICALL Java_ixtatia_JNI_1Feed_newRound(JNIEnv *env, jobject self, jint round, jintArray cards)
{
	jsize n = (*env)->GetArrayLength(env, cards);
	if (numBoard + n <= 5)
	{
		(*env)->GetIntArrayRegion(env, cards, 0, n, board + numBoard);
		numBoard += n;
	}
}

JNIEXPORT void JNICALL Java_ixtatia_JNI_1Feed_showdown(JNIEnv *env, jobject self, jint player, jint gain)
{
}

JNIEXPORT jint JNICALL Java_ixtatia_JNI_1GetProposal_getProposal(JNIEnv *env, jobject self)
{
	int pair = hole[0] % 20 == hole[1] % 20;
	for (int i = 0; i < numBoard; i++)
		pair |= board[i] % 20 == hole[0] % 20 || board[i] % 20 == hole[1] % 20;
	if (pair)
		return 2;
	if (lastAction == 'r' && lastPlayer != 0)
		return 0;
	return 1;
}
